/*
 * Hides the activity's progress bar when the media player reports that it is prepared. It does not
 * call start on the player.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;

class VideoViewPreparedListener implements OnPreparedListener {
    final VideoViewActivity activity;
    VideoViewPreparedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // The loading indicator is hidden once the player is prepared and playback can begin.
        activity.progressBar.setVisibility(View.GONE);
    }
}
