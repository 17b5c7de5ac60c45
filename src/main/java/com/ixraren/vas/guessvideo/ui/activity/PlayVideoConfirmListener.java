/*
 * Confirm button of the paid-extra-video dialog: logs the open, charges the tidbit cost, records
 * the level as paid and plays tidbitUrl in VideoViewActivity.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.ActivityStats.AnalyticsEvents;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.utils.GameUtils;

class PlayVideoConfirmListener implements DialogInterface.OnClickListener {
	
	PlayVideoClickListener clickListener;

	PlayVideoConfirmListener(PlayVideoClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityStats.logEvent(AnalyticsEvents.event_open_hiding);
		clickListener.activity.deductCoins(clickListener.activity.gameConfig.getTitbitGold());
		// Adding the sequence to the TIDBIT_ID list makes later taps on this level skip the dialog
		// and play without charge.
		GameUtils.appendToList(clickListener.activity, PrefKeys.TIDBIT_ID, clickListener.activity.level.sequence+"");
		Intent intent = new Intent(clickListener.activity, VideoViewActivity.class);
		intent.putExtra("url", clickListener.activity.tidbitUrl);
		clickListener.activity.startActivity(intent);
		dialog.dismiss();
	}

}
