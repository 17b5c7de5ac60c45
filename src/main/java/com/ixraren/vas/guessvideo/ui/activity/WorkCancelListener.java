/*
 * Cancel button of the out-of-coins dialog from LevelItemClickListener; it only dismisses the
 * dialog and leaves the answer unchecked.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class WorkCancelListener implements DialogInterface.OnClickListener {
	LevelItemClickListener owner;
	

	WorkCancelListener(LevelItemClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
