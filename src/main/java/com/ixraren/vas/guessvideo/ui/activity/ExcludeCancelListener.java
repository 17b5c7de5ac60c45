/*
 * Cancel button of the eliminate-option dialog from ExcludeClickListener; closing it charges no
 * coins and removes no option.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class ExcludeCancelListener implements DialogInterface.OnClickListener {
	
	ExcludeClickListener owner;
	
	ExcludeCancelListener(ExcludeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
