/*
 * Reopens the URL of an earn-list item for the adapter row fixed at construction.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

import com.ixraren.vas.guessvideo.utils.LaborRepository;

class RedownloadConfirmListener implements DialogInterface.OnClickListener {
    
    final EarnItemClickListener outer;
    
    private final int position;
    
    RedownloadConfirmListener(EarnItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    /**
     * Unlike DownloadConfirmListener, this credits no gold and stores no labor id, so repeating it
     * leaves the balance unchanged.
     */
    public void onClick(DialogInterface dialog, int which) {
        LaborRepository.openLaborUrl(outer.activity, outer.activity.adapter.getLaborUrl(position));
        dialog.dismiss();
    }

}
