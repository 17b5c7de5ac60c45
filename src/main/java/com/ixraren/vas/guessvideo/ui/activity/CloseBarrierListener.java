/*
 * Click handler that closes the BarrierPassActivity it was built with by calling finish on it.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

class CloseBarrierListener implements View.OnClickListener {

	BarrierPassActivity activity;
	
	CloseBarrierListener(BarrierPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
	
}
