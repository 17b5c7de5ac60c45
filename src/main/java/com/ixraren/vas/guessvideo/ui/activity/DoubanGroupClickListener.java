/*
 * Opens SeedWebActivity on a page whose address comes from GlobalConfig, after logging an
 * analytics event.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.guessvideo.config.GlobalConfig;

class DoubanGroupClickListener implements View.OnClickListener {
    
    final FirstAcitivity activity;
    
    DoubanGroupClickListener(FirstAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 用户行为记录
        ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_terror_team);
        // 跳转
        Intent intent = new Intent(activity, SeedWebActivity.class);
        // SeedWebActivity gets the page through the "title" and "url" extras. The URL is the value
        // stored under the "douban_group" key, cast to String.
        intent.putExtra("title", "douban");
        intent.putExtra("url", (String) GlobalConfig.getInstance(activity).get("douban_group"));
        activity.startActivity(intent);
    }

}
