/*
 * Chrome client for the general web page that, once load progress reaches 85 or more, hides the
 * progress bar and sets the title view to the page title, repeating on each later progress call.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 85) {
            activity.progressBar.setVisibility(View.GONE);
            activity.titleView.setText(activity.webView.getTitle());
        }
    }
}
