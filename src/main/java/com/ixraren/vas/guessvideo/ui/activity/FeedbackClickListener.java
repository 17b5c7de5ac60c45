/*
 * Logs a feedback analytics event, then opens the feedback screen through FirstAcitivity's
 * feedbackAgent, which must be set before the first tap.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;

class FeedbackClickListener implements View.OnClickListener {
    
    final FirstAcitivity activity;
    
    FeedbackClickListener(FirstAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 用户行为记录
        ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_feedback);

        activity.feedbackAgent.startFeedbackActivity();
    }

}
