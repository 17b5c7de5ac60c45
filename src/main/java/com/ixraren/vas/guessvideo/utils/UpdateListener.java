/*
 * Receives the update check result. Only status 0 is handled, and there the dialog is shown only
 * when shouldShowUpdate allows it.
 */
package com.ixraren.vas.guessvideo.utils;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {
	private final Context context;

	UpdateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		  switch (updateStatus) {
		  case 0:
			  if(UpdateHelper.shouldShowUpdate(context)){
				  UmengUpdateAgent.showUpdateDialog(context, updateInfo);
			  }
		      break;
		  }
	}
}
