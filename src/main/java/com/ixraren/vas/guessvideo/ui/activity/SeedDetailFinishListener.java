/*
 * Click handler that closes the seed detail activity it holds by calling finish on it when
 * clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SeedDetailFinishListener implements OnClickListener {
    final SeedDetailActivity activity;
    SeedDetailFinishListener(SeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
