/*
 * Yes-button handler for the dialog that confirms deleting a theme's offline files: it deletes the
 * files through DownloadManager and sets the theme page's download button back to offline
 * download.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;
import android.widget.Button;

import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;

class ThemeDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final Button button;
    private final Theme theme;
    final ThemeDownloadClickListener parentListener;
    ThemeDeleteConfirmListener(ThemeDownloadClickListener parentListener, Theme theme, Button button) {
        this.parentListener = parentListener;
        this.theme = theme;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The context comes through the parent listener's adapter, since this class holds no
        // context of its own.
        DownloadManager.getInstance(parentListener.adapter.activity.getApplicationContext())
                .deleteFiles(theme.id);
        button.setText("离线下载");
    }
}
