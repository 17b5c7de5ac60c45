/*
 * Runs once the level video is ready: hides the loading progress, hides videoImg if the level is
 * not yet answered, and sets coinAdded, which HideHintClickListener checks.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	GuessDetailActiviy activity;
	
	VideoPreparedListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		activity.videoProgress.setVisibility(View.GONE);
		if(!activity.answered){
			activity.videoImg.setVisibility(View.GONE);
			activity.answered = false;
		}
		activity.coinAdded = true;
	}
	
}
