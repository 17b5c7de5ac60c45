/*
 * Click handler on the seed detail screen that logs an analytics event and, when the network is
 * connected, opens a web page for the level in SeedWebActivity. With no connection it shows a
 * short toast asking the user to check the network and returns without starting anything.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.guessvideo.c.Level;

class SeedInfoMoreClickListener implements OnClickListener {
    final SeedDetailActivity activity;
    private final Level level;
    SeedInfoMoreClickListener(SeedDetailActivity activity, Level level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the network check, so offline taps are counted too.
        ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_kuzj_baike);

        if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), "亲，网络暂时不可用\n请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // When online, opens SeedWebActivity with level.doubanUrl under the "url" extra and a fixed
        // "title" key string.
        Intent intent = new Intent(activity, SeedWebActivity.class);
        intent.putExtra("title", "seed_info_more");
        intent.putExtra("url", level.doubanUrl);
        activity.startActivity(intent);
    }
}
