/*
 * Click handler that closes the video activity it holds by calling finish on it when clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class VideoViewFinishListener implements OnClickListener {
    final VideoViewActivity activity;
    VideoViewFinishListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
