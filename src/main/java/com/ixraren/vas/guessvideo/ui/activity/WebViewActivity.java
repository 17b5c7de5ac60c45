/*
 * Translucent full-screen page that loads the "url" intent extra in a WebView with JavaScript,
 * file access, zoom and wide-viewport overview. All of the setup runs inside one try block, so any
 * exception is logged through DeviceReport and the screen stays open with whatever was set up
 * before the failure. The back key steps back through the WebView's history first. The web client
 * cancels any load that hits an SSL error.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.kbds.R;

public class WebViewActivity extends BaseActivity {
    TextView titleView;
    Button backButton;
    WebView webView;
    ProgressBar progressBar;

    Intent intent;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created translucent and full
        // screen.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        // A failed lookup, missing extras or a failed load all land in the catch below. None of
        // them closes the activity.
        try {
            backButton = (Button) findViewById(R.id.backBtn);
            titleView = (TextView) findViewById(R.id.webtitle);
            progressBar = (ProgressBar) findViewById(R.id.pbar);
            webView = (WebView) findViewById(R.id.webview);
            // The listener is bound right after the views are found, so the back button works even
            // if a later step throws.
            bindListeners();

            intent = getIntent();
            // Without extras this throws, and the catch logs it, leaving the page unloaded.
            url = intent.getExtras().getString("url");

            webView.getSettings().setJavaScriptEnabled(true);
            // Lets the page load file: URLs from the device as well as network pages.
            webView.getSettings().setAllowFileAccess(true);
            // 设置显示缩放按钮
            webView.getSettings().setBuiltInZoomControls(true);
            webView.requestFocus();
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setSupportZoom(true);
            webView.setWebViewClient(new WebViewWebClient());
            webView.setWebChromeClient(new WebViewChromeClient(this));
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.loadUrl(url);
        } catch (Exception e) {
            DeviceReport.error(e.toString());
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new WebViewFinishListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while there is history, so the superclass only sees
        // it on the first page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only onReceivedSslError changes behaviour here; the other overrides just call the
     * superclass.
     */
    private class WebViewWebClient extends WebViewClient {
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
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 拒绝无效证书
        }
    }
}
