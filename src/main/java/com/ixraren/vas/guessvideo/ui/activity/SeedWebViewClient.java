/*
 * Returns true after loading the url itself, so the WebView never hands a link to a browser or
 * another app.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the page's own WebView.
 */
class SeedWebViewClient extends WebViewClient {
    final SeedWebActivity activity;

    SeedWebViewClient(SeedWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
