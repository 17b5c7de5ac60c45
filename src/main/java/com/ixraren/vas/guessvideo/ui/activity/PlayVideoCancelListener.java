/*
 * Cancel button of the paid-extra-video dialog from PlayVideoClickListener; it only dismisses the
 * dialog and charges nothing.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.content.DialogInterface;

class PlayVideoCancelListener implements DialogInterface.OnClickListener {
	
	PlayVideoClickListener clickListener;

	PlayVideoCancelListener(PlayVideoClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
