/*
 * Click handler that closes the mall activity it holds by calling finish on it when clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MallFinishListener implements OnClickListener {
    final MallActivity activity;
    MallFinishListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
