package com.ixraren.vas.guessvideo.ui.activity;

/**
 * Animates the shown gold count from lastCoins up to coins in animCoin steps.
 */
class CounterRunnable implements Runnable {

    final GuessDetailActiviy activity;
    
    CounterRunnable(GuessDetailActiviy activity) {
        this.activity = activity;
    }

    public void run() {
        activity.lastCoins = activity.lastCoins + Math.max(activity.animCoin, 1);
        // Each pass schedules another until the target is reached. For example, 100 to 130 in
        // steps of 10 shows 110 and 120, then 130. A step below one counts as one, so the target
        // is always reached.
        if (activity.lastCoins < activity.coins) {
            activity.goldTv.setText(activity.lastCoins + "");
            activity.handler.postDelayed(activity.coinRunnable, activity.resetDelay);
        } else { // 赋值最终金币
            // An overshoot is clamped, so the final display is exactly coins.
            activity.goldTv.setText(activity.coins + "");
            activity.lastCoins = activity.coins;
        }
    }
    
}
