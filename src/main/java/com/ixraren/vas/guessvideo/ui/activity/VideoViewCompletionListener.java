/*
 * Completion listener for VideoViewActivity's player that does nothing when playback ends, leaving
 * the activity and its views as they are.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class VideoViewCompletionListener implements OnCompletionListener {
    final VideoViewActivity activity;
    VideoViewCompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    /**
     * This listener takes no action when playback ends.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
    }
}
