/*
 * Share button on a passed level in GuessDetailActiviy: it logs the pass-share event, then leaves
 * building the share to activity.shareLevel.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;

class PassShareClickListener implements View.OnClickListener {
    
    final GuessDetailActiviy activity;
    
    PassShareClickListener(GuessDetailActiviy activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_pass_share);
        activity.shareLevel();
    }

}
