/*
 * Cancel button of the earn-list re-download dialog; it only dismisses, leaving the item's URL
 * unopened.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class RedownloadCancelListener implements DialogInterface.OnClickListener {
    
    final EarnItemClickListener outer;
    
    RedownloadCancelListener(EarnItemClickListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
