package com.ixraren.vas.guessvideo.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class VideoCompletionListener2 implements OnCompletionListener {
    final VideoViewActivity activity;
    VideoCompletionListener2(VideoViewActivity activity) {
        this.activity = activity;
    }

    /**
     * This listener takes no action when playback ends.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
    }
}
