/*
 * Confirms an earn-list item in EarnActivity by crediting its gold, recording its labor id,
 * opening its URL and logging the download. The item is the adapter row fixed when the listener is
 * built.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.LaborRepository;
import com.ixraren.vas.guessvideo.utils.ToastHelper;
import com.ixraren.vas.guessvideo.kbds.R;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    
    private final int position;
    
    final EarnItemClickListener outer;
    
    DownloadConfirmListener(EarnItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        // addedGold totals the gold earned this session, and ExitEarnListener returns it as the
        // "addgold" result.
        outer.activity.addedGold += outer.activity.adapter.getGold(position);
        LaborRepository.addStoredLaborId(outer.activity, outer.activity.adapter.getLaborId(position));
        // The balance is read, summed and saved, then read back for the label: a balance of 200
        // plus a 50-gold item saves and shows 250.
        GameUtils.saveCoins(outer.activity, GameUtils.getCoins(outer.activity)
                + outer.activity.adapter.getGold(position));
        outer.activity.goldText.setText(GameUtils.getCoins(outer.activity) + "");
        // 显示吐司
        ToastHelper.showToast(outer.activity, outer.activity.getResources().getString(R.string.earn_gold_add)
                + outer.activity.adapter.getGold(position));
        // The URL opens only after the credit is saved.
        LaborRepository.openLaborUrl(outer.activity, outer.activity.adapter.getLaborUrl(position));
        // 下载了应用
        ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_down_app);
        dialog.dismiss();
    }

}
