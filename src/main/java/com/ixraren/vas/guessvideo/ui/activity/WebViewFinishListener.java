/*
 * Click handler that closes the web view activity it holds by calling finish on it when clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class WebViewFinishListener implements OnClickListener {
    final WebViewActivity activity;

    WebViewFinishListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
