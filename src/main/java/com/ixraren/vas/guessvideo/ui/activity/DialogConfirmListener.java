/*
 * Forwards a dialog's positive click to FirstAcitivity.onDialogConfirm, ignoring which dialog and
 * button fired it.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    
    final FirstAcitivity activity;
    
    DialogConfirmListener(FirstAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.onDialogConfirm();
    }

}
