/*
 * Confirm button of the paid-introduction dialog: charges the introduction cost, sets isWrong,
 * records the level in the INTRODUCTION_ID list and opens the page.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.utils.GameUtils;

class IntroConfirmListener implements DialogInterface.OnClickListener {
	
	IntroClickListener owner;
	
	IntroConfirmListener(IntroClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.deductCoins(owner.activity.gameConfig.getIntroductionGold());
		owner.activity.isWrong = true;
		// Recording the sequence here makes IntroClickListener skip the dialog and the cost on
		// later taps for this level.
		GameUtils.appendToList(owner.activity,
				PrefKeys.INTRODUCTION_ID,
				owner.activity.level.sequence+"");
		Intent intent = new Intent(owner.activity, WebViewActivity.class);
		intent.putExtra("url", owner.activity.doubanUrl);
		owner.activity.startActivity(intent);
		dialog.dismiss();
	}
	
}
