/*
 * Lists downloaded themes. onCreate loads the themes through GuessDataHelper into downloads and
 * attaches the adapter, or finishes when loading returns null. While the screen is resumed, a
 * receiver registered for the "download_action" broadcast asks the adapter to redraw on every
 * action value except 4. onPause unregisters it, so broadcasts only update the list while the
 * screen is in the foreground.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;

import java.util.ArrayList;

/**
 * 下载列表
 */
public class DownloadManagerActivity extends BaseActivity {

	private ListView downloadList;
	private DownloadReceiver receiver;
	private BaseAdapter adapter = new DownloadManagerAdapter(this);

	ArrayList<Theme> downloads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager_activity);
		findViewById(R.id.back_button).setOnClickListener(
				new DownloadManagerFinishListener(this));

		receiver = new DownloadReceiver();
		downloadList = (ListView) findViewById(R.id.download_list);

		// A null list closes the screen at once, and the adapter is attached only when a list
		// exists.
		downloads = GuessDataHelper.loadThemes(this);
		if (downloads == null) {
			finish();
		} else {
			downloadList.setAdapter(adapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A registration failure is reported through DeviceReport instead of crashing the resume.
		try {
			registerReceiver(receiver, new IntentFilter("download_action"));
		} catch (Exception e) {
			DeviceReport.error(e.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that case is reported and the pause continues.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			DeviceReport.error(e.getMessage());
		}
	}

	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "action" extra reads as -1, which still triggers a refresh.
			int action = intent.getIntExtra("action", -1);
			// action 4 does not refresh the list
			if (4 != action) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	class ViewHolder {
		ImageView icon;
		Button button;
	}

}
