/*
 * Starts a share of the current level from the earn screen. It logs the share event, sets the
 * content from the activity's level id and image url, registers the activity's share listener and
 * opens the share board; when offline it shows a toast instead.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.guessvideo.utils.ShareHelper;
import com.ixraren.vas.guessvideo.utils.ToastHelper;

/**
 * Share button of the earn screen. It only opens the share board when online, so no share can
 * start offline.
 */
class EarnShareClickListener implements View.OnClickListener {
    
    /**
     * Supplies level and shareListener, and serves as the context for the network check and the
     * toast.
     */
    final EarnActivity activity;
    
    EarnShareClickListener(EarnActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 用户行为记录
        if (NetworkUtils.isNetworkConnected(activity)) {
            // share
            ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_work_share);
            // The level id is sent as a string.
            ShareHelper.share(activity.level.id+"",  activity.level.imageUrl );
            // The listener must be registered before the board opens so that a finished share can
            // reach EarnSharePostListener.
            ShareHelper.addShareListener(activity.shareListener);
            ShareHelper.openShareBoard();
        } else {
            ToastHelper.showToast(activity, "请检查网络");
        }
    }

}
