/*
 * Shows the levels of one theme in a grid. onCreate takes the Theme from the "theme" extra,
 * finishing if it is absent, loads its levels through GuessDataHelper and sizes and wires the
 * views. When the "download" extra is true, it shows a progress view and runs LoadLevelsTask on a
 * new thread. onResume reloads the levels and refreshes the adapter each time the screen comes
 * back. Volume keys adjust the music stream directly, and a child result code of 2 or more is
 * passed upward and closes this screen too.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.BaseActivity;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.utils.ScreenAdapter;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;

import java.util.ArrayList;

/**
 * 选题网格
 */
public class LevelGridActivity extends BaseActivity {

	private GridView levelGrid;
	private TextView rankText;
	BaseAdapter adapter;
	Theme theme;
	ArrayList<Level> levels;
	AudioManager audioManager;

	{
		adapter = new LevelGridAdapter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_grid_activity);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		theme = (Theme) getIntent().getSerializableExtra("theme");
		// finish() inside onCreate skips onResume, which would otherwise dereference theme.id.
		if (theme == null) {
			finish();
		} else {
			levels = GuessDataHelper.loadLevels(this, theme.id);
			initViews();
			if (getIntent().getBooleanExtra("download", false)) {
				findViewById(R.id.progress).setVisibility(View.VISIBLE);
				new Thread(new LoadLevelsTask(this)).start();
			}
		}
	}

	private void initViews() {
		ScreenAdapter sa = ScreenAdapter.getInstance(this);

		rankText = (TextView) findViewById(R.id.rank);

		levelGrid = (GridView) findViewById(R.id.level_grid);
		// Spacing, margin, width and padding are design values converted by ScreenAdapter.scale.
		levelGrid.setVerticalSpacing(ScreenAdapter.getInstance(this).scale(18));
		levelGrid.setAdapter(adapter);

		LayoutParams lp = (LayoutParams) levelGrid.getLayoutParams();
		lp.topMargin = ScreenAdapter.getInstance(this).scale(64);
		lp.width = sa.scale(590);
		levelGrid.setLayoutParams(lp);
		levelGrid.setPadding(sa.scale(40), sa.scale(40), sa.scale(40),
				sa.scale(40));

		View titleLay = findViewById(R.id.title);
		lp = (LayoutParams) titleLay.getLayoutParams();
		// The title is sized in dp instead; at density 2.0 it becomes 360 by 100 pixels.
		lp.width = (int) (180 * getResources().getDisplayMetrics().density);
		lp.height = (int) (50 * getResources().getDisplayMetrics().density);
		titleLay.setLayoutParams(lp);

		findViewById(R.id.back_button).setOnClickListener(
				new CloseLevelListener(this));
		findViewById(R.id.seed_button).setOnClickListener(
				new SeedListClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		float defeat = PreferenceUtils.getFloat(this,
				PrefKeys.PREF_NAME, PrefKeys.DEFEAT, 0.0f);
		rankText.setText(getString(R.string.guessdetail_barrier_dialog_defeat,
				defeat + "%"));
		// Reloading on each resume picks up level changes made on screens opened from this grid.
		this.levels = GuessDataHelper.loadLevels(this, theme.id);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The two volume keys are consumed after adjusting the stream, so the system does not
		// adjust it a second time.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	class LevelHolder {
		View view;
		ImageView image;
		Button button;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// For example, a child returning 2 makes this screen return 2 and finish, passing it to
		// its own caller. Codes 0 and 1 leave the grid open.
		if (resultCode >= 2) {
			setResult(resultCode);
			finish();
		}
	}

}
