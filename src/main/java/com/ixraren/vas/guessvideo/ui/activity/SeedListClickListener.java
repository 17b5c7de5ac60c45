/*
 * Opens SeedListActivity for the grid's current theme, passing theme.id as the "theme" extra,
 * after logging the event_kbzj analytics event.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;

class SeedListClickListener implements View.OnClickListener {
	
	LevelGridActivity activity;
	
	SeedListClickListener(LevelGridActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Logged before the activity starts, so every tap is counted.
		ActivityStats.logEvent(AnalyticsEvents.event_kbzj);
		Intent intent = new Intent(activity,SeedListActivity.class);
		intent.putExtra("theme", activity.theme.id);
		activity.startActivity(intent);
	}
	
}
