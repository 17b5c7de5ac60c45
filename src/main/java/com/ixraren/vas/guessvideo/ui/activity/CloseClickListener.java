/*
 * Click handler that finishes the GuessDetailActiviy it holds, closing the level detail screen.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	
	GuessDetailActiviy activity;
	
	CloseClickListener(GuessDetailActiviy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
	
}
