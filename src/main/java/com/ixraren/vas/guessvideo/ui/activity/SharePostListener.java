/*
 * Receives the outcome of a social share from the detail screen and, on status 200 with a stored
 * share count below 2, adds the share reward to coins, saves it, plays the coin sound and
 * refreshes the coin display. It unregisters the activity's shareListener after every completed
 * post.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {
	
	GuessDetailActiviy activity;
	
	SharePostListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		// A missing SHARE_NUM value reads as 1, which passes the check below; only stored values
		// of 2 or more block the reward.
		int shareNum = PreferenceUtils.getInt(activity, PrefKeys.PREF_NAME,PrefKeys.SHARE_NUM, 1);
		if (eCode == 200 && shareNum < 2) {
			activity.coins += activity.gameConfig.getShareGold();
			// Integer division, so a share reward of 25 gives animCoin 2.
			activity.animCoin = activity.gameConfig.getShareGold() / 10;
			activity.saveCoins(activity.coins);
			GameUtils.consumeFreeTry(activity);
			activity.soundPool.play(activity.coinSoundId, 1, 1, 0, 0, 1);
			activity.showCoinChange(true,activity.gameConfig.getShareGold());
			activity.updateHelperButtons();
			activity.handler.postDelayed(activity.coinRunnable,activity.resetDelay);
		}
		ShareHelper.removeShareListener(activity.shareListener);
	}
	
}
