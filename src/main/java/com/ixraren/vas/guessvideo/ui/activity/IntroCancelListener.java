/*
 * Cancel button of the paid-introduction dialog from IntroClickListener; it only dismisses the
 * dialog, so nothing is charged.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class IntroCancelListener implements DialogInterface.OnClickListener {
	
	IntroClickListener owner;
	
	IntroCancelListener(IntroClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
