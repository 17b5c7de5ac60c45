/*
 * Chrome client for the seed web page that hides the activity's loading progress bar once load
 * progress reaches 85 or more.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SeedWebChromeClient extends WebChromeClient {
    final SeedWebActivity activity;

    SeedWebChromeClient(SeedWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 85) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
