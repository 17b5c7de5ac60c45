/*
 * Click handler that closes the seed list activity it holds by calling finish on it when clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SeedListFinishListener implements OnClickListener {
    final SeedListActivity activity;

    SeedListFinishListener(SeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
