/*
 * Each run shows the first stage characters of the activity's themeTip, advances stage, and posts
 * hideTask after delay; once stage passes the tip length it does nothing.
 */
package com.ixraren.vas.guessvideo.ui.activity;

class TypewriterTask implements Runnable {
  final BarrierPassActivity activity;
  private final int delay;

  TypewriterTask(BarrierPassActivity activity, int d) {
    this.activity = activity;
    this.delay = d;
  }

  public void run() {
    if (activity.stage < activity.themeTip.length() + 1) {
      activity.passTv.setText(activity.themeTip.subSequence(0, activity.stage++));
      activity.handler.postDelayed(activity.hideTask, delay);
    }
  }
}
