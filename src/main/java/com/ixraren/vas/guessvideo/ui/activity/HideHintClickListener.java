/*
 * Tap handler that hides videoImg only after VideoPreparedListener has set coinAdded, then calls
 * toggleVideo in every case.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

class HideHintClickListener implements View.OnClickListener {
	
	GuessDetailActiviy activity;
	
	HideHintClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.coinAdded) {
			activity.videoImg.setVisibility(View.GONE);
		}
		activity.toggleVideo();
	}

}
