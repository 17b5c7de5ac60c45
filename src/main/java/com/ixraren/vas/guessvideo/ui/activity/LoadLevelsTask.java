/*
 * Background step of level loading: fetches the theme's levels, reports any exception's message to
 * DeviceReport, and hands off to UpdateLevelsTask on the UI thread.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;

class LoadLevelsTask implements Runnable {
	
	LevelGridActivity activity;
	
	LoadLevelsTask(LevelGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			GuessDataHelper.fetchLevels(activity, activity.theme.id);
		} catch (Exception e) {
			DeviceReport.error(e.getMessage());
		} finally {
			// Being in finally, the UI refresh runs even when the fetch threw.
			activity.runOnUiThread(new UpdateLevelsTask(this));
		}
	}
	
}
