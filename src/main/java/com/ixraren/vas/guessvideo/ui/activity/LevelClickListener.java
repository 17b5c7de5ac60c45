/*
 * Opens a grid tile's level detail screen; taps on tiles that are neither opened nor cleared are
 * ignored.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.vas.guessvideo.c.Level;

class LevelClickListener implements View.OnClickListener {
	final LevelGridAdapter adapter;
	private final Level level;
	
	LevelClickListener(LevelGridAdapter adapter, Level level) {
		this.adapter = adapter;
		this.level = level;
	}

	@Override
	public void onClick(View v) {
		if (level.opened || level.isCleared) {
			Intent intent = new Intent(adapter.activity,GuessDetailActiviy.class);
			// Passing the Level as an extra needs it to be Serializable or Parcelable; request
			// code 0 returns a result to the grid activity.
			intent.putExtra("level", level);
			adapter.activity.startActivityForResult(intent, 0);
		}
	}
	
}
