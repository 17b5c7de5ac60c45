/*
 * Dialog button handler for the level detail screen that only dismisses the dialog it is attached
 * to and changes nothing else.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	GuessDetailActiviy activity;
	
	DismissDialogListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
