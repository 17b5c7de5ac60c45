/*
 * Confirm button of the not-enough-coins dialog from PlayVideoClickListener: calls
 * openEarnActivity on the detail activity, then dismisses the dialog.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class RetryConfirmListener implements DialogInterface.OnClickListener {
	
	PlayVideoClickListener owner;
	
	RetryConfirmListener(PlayVideoClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.openEarnActivity();
		dialog.dismiss();
	}

}
