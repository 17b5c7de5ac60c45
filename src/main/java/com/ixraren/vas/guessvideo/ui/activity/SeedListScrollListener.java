package com.ixraren.vas.guessvideo.ui.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SeedListScrollListener implements OnScrollListener {
    final SeedListActivity activity;
    SeedListScrollListener(SeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The player loops while a finger drags the list. Any other state, including fling and
        // idle, turns looping off so the current play runs out.
        // A sound that could not be prepared leaves the player null.
        if (activity.player != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            activity.player.setLooping(true);
            activity.player.start();
        } else {
            if (activity.player != null) {
                activity.player.setLooping(false);
            }
        }
    }
}
