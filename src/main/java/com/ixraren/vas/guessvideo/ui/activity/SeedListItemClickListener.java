/*
 * Item-click handler for the seed list: tapping a cleared level opens SeedDetailActivity with that
 * Level as the level extra and logs an analytics event.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.guessvideo.c.Level;

class SeedListItemClickListener implements OnItemClickListener {
    final SeedListActivity activity;

    SeedListItemClickListener(SeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Level level = activity.themeLevels.get(position);
        // Taps on uncleared levels do nothing, the same rows the adapter draws with a lock.
        if (level.isCleared) {
            Intent intent = new Intent(activity, SeedDetailActivity.class);
            intent.putExtra("level", level);
            activity.startActivity(intent);

            ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_kuzj_content);
        }
    }
}
