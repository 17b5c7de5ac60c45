/*
 * Click handler for a download-list row button that moves one theme's download along through the
 * DownloadManager singleton and relabels the clicked button to match. A queued theme is cancelled
 * and reads continue, a theme at progress 100 has its files deleted and reads offline download,
 * and any other theme reads waiting and is started.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;

class DownloadItemClickListener implements OnClickListener {
    private final Theme theme;
    final DownloadManagerAdapter adapter;
    DownloadItemClickListener(DownloadManagerAdapter adapter, Theme theme) {
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        int progress = DownloadManager.getInstance(adapter.activity.getApplicationContext())
                .getProgress(theme.id);

        // The queue check comes before the progress check, so a queued theme is cancelled even if
        // its progress already reads 100.
        if (DownloadManager.getInstance(adapter.activity.getApplicationContext()).isQueued(theme.id)) {
            DownloadManager.getInstance(adapter.activity.getBaseContext()).cancel(theme.id);
            ((Button) v).setText("继续下载");
        } else if (progress == 100) {
            DownloadManager.getInstance(adapter.activity.getApplicationContext())
                    .deleteFiles(theme.id);
            ((Button) v).setText("离线下载");
        } else {
            ((Button) v).setText("等待下载");
            DownloadManager.getInstance(adapter.activity.getApplicationContext()).start(theme.id);
        }
    }
}
