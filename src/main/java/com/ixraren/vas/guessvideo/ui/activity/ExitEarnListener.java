/*
 * Closes EarnActivity and reports to the caller whether gold was earned: result code 1 with the
 * "addgold" total, or code 2 with no data.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.view.View;

class ExitEarnListener implements View.OnClickListener {
    
    final EarnActivity activity;
    
    ExitEarnListener(EarnActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Confirming items worth 50 and 30 gives addgold 80; confirming none gives code 2.
        if(activity.addedGold != 0) {
            Intent data = new Intent();
            data.putExtra("addgold", activity.addedGold);
            activity.setResult(1, data);
        } else {
            activity.setResult(2);
        }
        activity.finish();
    }

}
