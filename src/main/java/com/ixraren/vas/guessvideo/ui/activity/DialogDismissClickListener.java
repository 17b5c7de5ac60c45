/*
 * Closes FirstAcitivity's about dialog when the bound view is tapped; AboutClickListener opens
 * that same dialog.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    
    final FirstAcitivity activity;
    
    DialogDismissClickListener(FirstAcitivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.aboutDialog.dismiss();
    }


}
