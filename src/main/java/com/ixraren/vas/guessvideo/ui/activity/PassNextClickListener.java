/*
 * Click handler that logs the event_pass_next analytics event first, then calls onLevelPassed with
 * the activity's own barrierDialog.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;

class PassNextClickListener implements View.OnClickListener {
  final GuessDetailActiviy activity;

  PassNextClickListener(GuessDetailActiviy activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    ActivityStats.logEvent(AnalyticsEvents.event_pass_next);
    activity.onLevelPassed(activity.barrierDialog);
  }
}
