/*
 * Click handler that closes its LevelGridActivity by calling finish on it.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

class CloseLevelListener implements View.OnClickListener {
	
	LevelGridActivity activity;
	
	CloseLevelListener(LevelGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
