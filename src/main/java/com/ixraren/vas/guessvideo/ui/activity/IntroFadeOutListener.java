/*
 * Ends the intro by setting the layer view to GONE when its fade-out finishes, so the layer no
 * longer covers the screen or takes layout space. Start and repeat events are ignored.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the black layer once it has faded out.
 */
class IntroFadeOutListener implements Animation.AnimationListener {

    final FirstAcitivity activity;
    private final View layer;

    IntroFadeOutListener(FirstAcitivity activity, View layer) {
        this.activity = activity;
        this.layer = layer;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        layer.setVisibility(View.GONE);
    }
}
