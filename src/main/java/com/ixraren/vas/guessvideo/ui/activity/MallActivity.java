/*
 * Full-screen page that shows the url field in a WebView with a back button. The WebView runs
 * JavaScript, keeps followed links in the same view, hides the progress bar when a page finishes
 * and cancels loads that hit SSL errors. The back key first steps back through the WebView's
 * history. It only leaves through the superclass once the WebView has no earlier page.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.kbds.R;

public class MallActivity extends BaseActivity {

    WebView webView;
    /**
     * Starts as an empty string, and nothing in this class assigns it before initViews loads it.
     */
    String url = "";
    Button backButton;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, so the window is built
        // full screen with no title bar.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maill_activity);

        initViews();
        // Views must be looked up in initViews first, because bindListeners dereferences
        // backButton.
        bindListeners();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.backBtn);
        webView = (WebView) findViewById(R.id.maillWv);
        progressBar = (ProgressBar) findViewById(R.id.pbar);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置显示缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new MallWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new MallFinishListener(this));
    }

    /**
     * Of its overrides, only shouldOverrideUrlLoading, onPageFinished and onReceivedSslError
     * change behaviour; the rest just call the superclass.
     */
    private class MallWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A clicked link is loaded into this same WebView instead of being handed to another
            // app.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, but nothing in this class makes the bar visible again,
            // so only the first load shows progress.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 拒绝无效证书
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the WebView has history, so the activity closes through
        // the superclass once the first page is reached.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
