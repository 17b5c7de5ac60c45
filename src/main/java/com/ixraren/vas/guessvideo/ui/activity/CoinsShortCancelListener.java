/*
 * Cancel button of the not-enough-coins dialog built by PlayVideoClickListener; it only dismisses
 * the dialog and leaves coins untouched.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class CoinsShortCancelListener implements DialogInterface.OnClickListener {
	PlayVideoClickListener owner;
	
	CoinsShortCancelListener(PlayVideoClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
