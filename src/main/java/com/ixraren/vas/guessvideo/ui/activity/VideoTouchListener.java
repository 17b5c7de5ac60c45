/*
 * Touch listener for the video screen that, on each finger-down, makes rootLayout visible, starts
 * animation 4 from GameUtils on it, then sets it invisible again.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ixraren.vas.guessvideo.utils.GameUtils;

class VideoTouchListener implements OnTouchListener {
    final VideoViewActivity activity;
    VideoTouchListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.rootLayout.setVisibility(View.VISIBLE);
            activity.rootLayout.startAnimation(GameUtils.loadAnimation(activity,
                    4));
            activity.rootLayout.setVisibility(View.INVISIBLE);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
