/*
 * Cancel button of the earn-list download dialog: it only dismisses, so no gold, labor id or URL
 * is touched.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    
    final EarnItemClickListener outer;
    
    DownloadCancelListener(EarnItemClickListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
