/*
 * Click handler on the seed detail screen that logs a titbits analytics event and, if the network
 * is connected, opens VideoViewActivity for the level's clip. When offline it shows a short toast
 * and stops.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.guessvideo.c.Level;

class SeedTitbitsClickListener implements OnClickListener {
    final SeedDetailActivity activity;
    private final Level level;

    SeedTitbitsClickListener(SeedDetailActivity activity, Level level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        // Logging comes before the connectivity check, so the event fires even when no video is
        // opened.
        ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_kuzj_titbits);

        if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), "亲，网络暂时不可用\n请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // When online, level.tidbitUrl is handed to VideoViewActivity as the "url" extra to play.
        Intent intent = new Intent(activity, VideoViewActivity.class);
        intent.putExtra("url", level.tidbitUrl);
        activity.startActivity(intent);
    }
}
