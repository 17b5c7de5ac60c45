/*
 * Handles the result of a share started from the earn screen. On a successful share it adds the
 * activity's share gold to the stored coins, refreshes the gold label and shows a toast. It then
 * removes the activity's share listener, greys out and disables the share button, and adds the
 * reward to the activity's running addedGold total.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.ShareHelper;
import com.ixraren.vas.guessvideo.utils.ToastHelper;
import com.ixraren.vas.guessvideo.kbds.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Pays the share reward once a share finishes.
 */
class EarnSharePostListener implements SocializeListeners.SnsPostListener {
    
    final EarnActivity activity;
    
    EarnSharePostListener(EarnActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Nothing happens when a share starts; only onComplete acts.
     */
    public void onStart() {

    }

    /**
     * SHARE_NUM is only read in this listener, never written.
     */
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        // The reward is paid only for a completed share (200) and only while the SHARE_NUM
        // preference is below 2. A missing value reads as 1, so a first share is paid.
        if (eCode == 200 && PreferenceUtils.getInt(activity, PrefKeys.PREF_NAME, PrefKeys.SHARE_NUM, 1) < 2) {
            // 增加金币
            GameUtils.saveCoins(activity, GameUtils.getCoins(activity) + activity.gameData.getShareGold());
            GameUtils.consumeFreeTry(activity);
            // Rereads the stored coins so the label shows the saved total; for example, 120 coins
            // plus a share gold of 30 shows 150.
            activity.goldText.setText(GameUtils.getCoins(activity)+"");
            // 显示吐司
            ToastHelper.showToast(activity, activity.getResources().getString(R.string.earn_gold_add) + activity.gameData.getShareGold());
            
            // The listener is removed and the button disabled so further shares from this screen
            // pay nothing more.
            ShareHelper.removeShareListener(activity.shareListener);
            activity.shareButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.share_wider_grey));
            activity.shareButton.setEnabled(false);
            // This is tracked separately so ExitEarnListener can report the total to the caller.
            activity.addedGold += activity.gameData.getShareGold();
        }
    }

}
