/*
 * Handles taps on FirstAcitivity's about control. It logs an analytics event, applies a debug coin
 * grant when AppConfig.debugGold is set, and then shows the activity's about dialog.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.guessvideo.config.AppConfig;
import com.ixraren.vas.guessvideo.utils.GameUtils;

class AboutClickListener implements View.OnClickListener {
    
    final FirstAcitivity activity;
    
    AboutClickListener(FirstAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 用户行为记录
        ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_about_click);

        // This block runs only when the debug flag is on, and its coin write and toast happen
        // before the dialog opens.
        if(AppConfig.debugGold){
            // add money
            GameUtils.saveCoins(activity,  90000);
            Toast.makeText(activity, "+90000", Toast.LENGTH_SHORT).show();
        }
        activity.aboutDialog.show();
    }

}
