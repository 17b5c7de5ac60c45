/*
 * Click handler that finishes the download-manager activity it holds, closing that screen when the
 * bound view is clicked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DownloadManagerFinishListener implements OnClickListener {
    final DownloadManagerActivity activity;

    DownloadManagerFinishListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
