package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

/**
 * Cancels a re-download without opening anything.
 */
class RedownloadCancelListener implements DialogInterface.OnClickListener {
    
    final DownloadItemClickListener2 outer;
    
    RedownloadCancelListener(DownloadItemClickListener2 downloadItemClickListener2) {
        this.outer = downloadItemClickListener2;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
