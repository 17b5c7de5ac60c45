/*
 * Confirm button of the eliminate dialog: asks the detail activity to remove a wrong option and
 * logs the eliminate event only when that call returns true.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;

class ExcludeConfirmListener implements DialogInterface.OnClickListener {
	
	ExcludeClickListener owner;
	
	ExcludeConfirmListener(ExcludeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean isExcluded = owner.activity.excludeWrongOption();
		if(isExcluded){
			ActivityStats.logEvent(AnalyticsEvents.event_eliminate);
		}
		// The dialog closes whether or not an option was removed.
		dialog.dismiss();
	}
	
}
