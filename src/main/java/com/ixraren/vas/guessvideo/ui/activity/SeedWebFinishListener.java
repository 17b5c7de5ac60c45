/*
 * Click handler that closes the seed web activity it holds by calling finish on it when clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SeedWebFinishListener implements OnClickListener {
    final SeedWebActivity activity;

    SeedWebFinishListener(SeedWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
