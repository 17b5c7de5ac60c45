/*
 * Full-screen video player that reads the "url" intent extra and gives it to a VideoView with a
 * MediaController. Playback is requested at once, and a toast is shown instead when the url is
 * null. Listeners for completion, prepared, touch and the back button each receive this activity.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.utils.ToastHelper;
import com.ixraren.vas.guessvideo.kbds.R;

public class VideoViewActivity extends BaseActivity {

    private Button backButton;
    ProgressBar progressBar;
    private VideoView videoView;
    RelativeLayout rootLayout;

    private Intent intent;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is created full screen.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guessdetail_videoview);

        initViews();
        bindListeners();
    }

    private void initViews() {

        videoView = (VideoView) findViewById(R.id.videoview);
        progressBar = (ProgressBar) findViewById(R.id.videoPb);
        backButton = (Button) findViewById(R.id.backBtn);
        rootLayout = (RelativeLayout) findViewById(R.id.le);
        videoView.setMediaController(new MediaController(this));

        intent = getIntent();
        // If the intent has no extras at all, getExtras() returns null and this call throws.
        url = intent.getExtras().getString("url");

        if (url != null) {
            Uri uri = Uri.parse(url);
            videoView.setVideoURI(uri);
            // VideoView records the start request and begins playback once the stream is prepared.
            videoView.start();
        } else {
            // The activity stays open with an empty player after the toast.
            ToastHelper.showToast(this, "视频地址错误!");
        }
    }

    private void bindListeners() {
        videoView.setOnCompletionListener(new VideoViewCompletionListener(this));
        videoView.setOnPreparedListener(new VideoViewPreparedListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        backButton.setOnClickListener(new VideoViewFinishListener(this));
    }

    @Override
    protected void onResume() {
        // Both lifecycle overrides only delegate, so playback is not paused or resumed here.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
