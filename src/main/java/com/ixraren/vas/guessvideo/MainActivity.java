/*
 * Launch screen: it shows a progress view, resets the "start" preference to false and starts the
 * global config load, whose callbacks end with LaunchHandler moving on to FirstAcitivity.
 */
package com.ixraren.vas.guessvideo;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.ProgressBar;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.config.GlobalConfig;
import com.ixraren.vas.guessvideo.kbds.R;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {

	private ProgressBar progressBar;
	/**
	 * Created during construction on the main thread, so the handler runs its messages on the main
	 * looper even when background threads send them.
	 */
	Handler handler = new LaunchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		progressBar = (ProgressBar) this.findViewById(R.id.progress);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("start", false);

		PreferenceUtils.putAllToDefaultPrefs(this, map);

		GlobalConfig.getInstance(this).load(new ConfigLoadListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
