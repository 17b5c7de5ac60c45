/*
 * Share button of the level detail screen: logs the answer-page share event, then hands the work
 * to shareLevel on the activity.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;

class ShareClickListener implements View.OnClickListener {
	
	GuessDetailActiviy activity;
	
	ShareClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ActivityStats.logEvent(AnalyticsEvents.event_answer_page_share);
		activity.shareLevel();
	}
	
}
