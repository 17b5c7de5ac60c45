/*
 * Click handler that ignores the clicked view and forwards every click to toggleVideo on the
 * GuessDetailActiviy passed to its constructor.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

class GuessDetailSecondClickListener implements View.OnClickListener {
  final GuessDetailActiviy activity;

  GuessDetailSecondClickListener(GuessDetailActiviy activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.toggleVideo();
  }
}
