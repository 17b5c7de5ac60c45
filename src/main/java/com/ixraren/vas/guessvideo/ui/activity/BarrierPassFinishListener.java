/*
 * Click handler that closes the barrier-pass activity it holds by calling finish on it whenever
 * the bound view is clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class BarrierPassFinishListener implements OnClickListener {
    final BarrierPassActivity activity;
    BarrierPassFinishListener(BarrierPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
