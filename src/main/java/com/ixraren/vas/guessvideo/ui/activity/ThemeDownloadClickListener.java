/*
 * Click handler for the download button on a theme page that moves the theme's offline download
 * along through the DownloadManager singleton. A queued theme is cancelled, relabelled continue
 * and logged as an analytics event. A theme at progress 100 gets a confirmation dialog whose yes
 * button deletes its files, and any other theme is relabelled waiting and started.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ixraren.vas.common.utils.ActivityStats;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;

class ThemeDownloadClickListener implements OnClickListener {
    private final Button button;
    private final Theme theme;
    final ThemePagerAdapter adapter;
    ThemeDownloadClickListener(ThemePagerAdapter adapter, Theme theme, Button button) {
        this.adapter = adapter;
        this.theme = theme;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        int progress = DownloadManager.getInstance(adapter.activity.getApplicationContext())
                .getProgress(theme.id);

        if (DownloadManager.getInstance(adapter.activity.getApplicationContext()).isQueued(theme.id)) {
            DownloadManager.getInstance(adapter.activity.getBaseContext()).cancel(theme.id);
            ((Button) v).setText("继续下载");

            ActivityStats.logEvent(ActivityStats.AnalyticsEvents.event_down_offline);
        } else if (progress == 100) {
            // Deletion waits for the dialog, and no does nothing; the stored button, not v, goes
            // to the confirm listener so it can relabel after deleting.
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setTitle("提示").setMessage("确定要删除离线文件吗？").setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new ThemeDeleteConfirmListener(this, theme, button));
            builder.show();
        } else {
            ((Button) v).setText("等待下载");

            DownloadManager.getInstance(adapter.activity.getApplicationContext()).start(theme.id);
        }
    }
}
