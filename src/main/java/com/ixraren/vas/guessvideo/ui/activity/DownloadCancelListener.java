package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

/**
 * Cancels a first download: nothing is credited or stored.
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
    
    final DownloadItemClickListener2 outer;
    
    DownloadCancelListener(DownloadItemClickListener2 downloadItemClickListener2) {
        outer = downloadItemClickListener2;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
