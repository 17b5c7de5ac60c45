/*
 * UI-thread half of level loading: reloads the theme's levels from GuessDataHelper into
 * activity.levels, refreshes the grid adapter, which reads that list, and hides the progress view.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;

class UpdateLevelsTask implements Runnable {
	
	LoadLevelsTask loader;
	
	UpdateLevelsTask(LoadLevelsTask loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.levels = GuessDataHelper.loadLevels(loader.activity, loader.activity.theme.id);
		loader.activity.adapter.notifyDataSetChanged();
		loader.activity.findViewById(R.id.progress).setVisibility(View.GONE);
	}
}
