/*
 * Confirm button of the out-of-coins dialog from LevelItemClickListener: calls openEarnActivity on
 * the detail activity, then dismisses the dialog.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class WorkConfirmListener implements DialogInterface.OnClickListener {
	
	LevelItemClickListener owner;
	
	WorkConfirmListener(LevelItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.openEarnActivity();
		dialog.dismiss();
	}
	
}
