/*
 * Shows the page from the "url" intent extra in a WebView that runs JavaScript and can zoom. When
 * the url is empty it shows a toast and closes instead. The "title" extra picks the title image:
 * "seed_info_more" and "seed_more" share one drawable, "douban" uses another, and any other value
 * keeps the layout default. Both the chrome client and the view client are given this activity,
 * and onDestroy destroys the WebView when one was set up.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.kbds.R;

public class SeedWebActivity extends BaseActivity {

  ProgressBar progressBar;
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.seed_web_activity);
    findViewById(R.id.back_button).setOnClickListener(new SeedWebFinishListener(this));

    String url = getIntent().getStringExtra("url");
    // It may be null: each equals below is called on a literal, so a null key just matches
    // nothing.
    String key = getIntent().getStringExtra("title");
    if (TextUtils.isEmpty(url)) {
      Toast.makeText(getApplicationContext(), "亲，网络暂时不可用\n请检查网络后重试", Toast.LENGTH_SHORT).show();
      // The rest of the setup is skipped, so webView stays null on this path.
      finish();
    } else {
      View titleView = findViewById(R.id.title);
      if ("seed_info_more".equals(key) || "seed_more".equals(key)) {
        titleView.setBackgroundResource(R.drawable.seed_detail_title);
      } else if ("douban".equals(key)) {
        titleView.setBackgroundResource(R.drawable.douban_title);
      }

      LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // At density 2.0 this is 320 by 100 px.
      titleParams.width = (int) (160 * dm.density);
      titleParams.height = (int) (50 * dm.density);
      titleView.setLayoutParams(titleParams);

      // Assigned before the clients are attached and before the load starts.
      progressBar = (ProgressBar) findViewById(R.id.progress);
      webView = (WebView) findViewById(R.id.webview);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      webView.setWebChromeClient(new SeedWebChromeClient(this));
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.setWebViewClient(new SeedWebViewClient(this));

      webView.loadUrl(url);
    }
  }

  @Override
  protected void onDestroy() {
    // webView is null when the activity finished early because the url was empty.
    if (null != webView) {
      webView.destroy();
    }
    super.onDestroy();
  }

}
