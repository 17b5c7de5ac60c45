/*
 * Shows a full-screen level-passed screen. onCreate applies a no-title full-screen theme, inflates
 * the layout and reads the "themeTip" extra while finding the views. It then attaches click
 * listeners to the text view and to the root layout, and posts a TypewriterTask on a new Handler
 * after 50 ms; each listener and the task receives this activity.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.kbds.R;

/**
 * 过关
 */
public class BarrierPassActivity extends BaseActivity {

	private TextView barrierTv;
	TextView passTv;
	Handler handler;
	Runnable hideTask;
	int stage = 1;
	String themeTip = "";
	private RelativeLayout layout;
	private int pendingFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to come before super.onCreate and setContentView, or the window would
		// already be decorated with the default theme.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barrierpass_activity);

		initViews();
		bindListeners();

		// initViews must run first because it is what fills themeTip from the intent.
		scheduleHide(themeTip, 50);
	}

	private void initViews() {
		barrierTv = (TextView) findViewById(R.id.barrierPassTv);
		passTv = (TextView) findViewById(R.id.passTv);
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		themeTip = this.getIntent().getExtras().getString("themeTip");
		layout = (RelativeLayout) findViewById(R.id.lay);
	}

	/**
	 * Creates a Handler on the calling thread's looper and posts the task once, after delay
	 * milliseconds. A second call would replace both fields.
	 */
	private void scheduleHide(final String word, final int delay) {
		handler = new Handler();
		hideTask = new TypewriterTask(this, delay);
		handler.postDelayed(hideTask, delay);
	}

	private void bindListeners() {
		barrierTv.setOnClickListener(new CloseBarrierListener(this));
		layout.setOnClickListener(new BarrierPassFinishListener(this));
	}

}
