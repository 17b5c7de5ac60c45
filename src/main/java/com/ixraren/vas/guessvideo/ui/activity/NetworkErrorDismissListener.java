/*
 * OK button of the no-network dialog built by ThemeSelectClickListener. It only dismisses the
 * dialog and leaves the user on FirstAcitivity.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class NetworkErrorDismissListener implements DialogInterface.OnClickListener {
    
    final ThemeSelectClickListener outer;
    
    NetworkErrorDismissListener(ThemeSelectClickListener themeSelectClickListener) {
        this.outer = themeSelectClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
