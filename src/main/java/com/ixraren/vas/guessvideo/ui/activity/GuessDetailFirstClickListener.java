/*
 * Click handler that ignores which view was clicked and forwards every click to openEarnActivity
 * on the GuessDetailActiviy it was built with.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

class GuessDetailFirstClickListener implements View.OnClickListener {
  final GuessDetailActiviy activity;

  GuessDetailFirstClickListener(GuessDetailActiviy activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.openEarnActivity();
  }
}
