/*
 * When the level video ends, switches the play button back to its play drawable and logs the
 * video-stop event. Playback errors also reach this callback when the error listener returns
 * false.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.media.MediaPlayer;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;
import com.ixraren.vas.guessvideo.kbds.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	GuessDetailActiviy activity;
	
	VideoCompletionListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		activity.playBtn.setBackgroundResource(R.drawable.btn_video_play);
		ActivityStats.logEvent(AnalyticsEvents.event_video_stop);
	}

}
