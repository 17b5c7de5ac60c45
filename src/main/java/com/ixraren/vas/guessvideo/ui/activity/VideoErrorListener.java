/*
 * Error callback for the level video that handles nothing itself; returning false lets MediaPlayer
 * go on to call its completion listener.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	
	GuessDetailActiviy activity;
	
	VideoErrorListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

}
