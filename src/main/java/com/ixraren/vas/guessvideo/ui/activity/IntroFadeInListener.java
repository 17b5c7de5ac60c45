/*
 * Chains two intro animations: when the fade-in it listens to ends, it starts the given fade-out
 * on the layer view. Start and repeat events are ignored.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the light has faded in, the black layer starts fading out.
 */
class IntroFadeInListener implements Animation.AnimationListener {

    final FirstAcitivity activity;
    private final View layer;
    private final Animation fadeOut;

    IntroFadeInListener(FirstAcitivity activity, View layer, Animation fadeOut) {
        this.activity = activity;
        this.layer = layer;
        this.fadeOut = fadeOut;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        layer.startAnimation(fadeOut);
    }
}
