// Stand-in for the update SDK, which no registry serves. update tells the listener there is no
// update (status 1); showUpdateDialog shows a plain dialog of the response.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {
	public static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener listener;
	// Nothing pops up by itself here: the dialog only shows through showUpdateDialog.
	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Answers at once without asking a server, while the real SDK checks online and calls back
	 * later.
	 */
	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(STATUS_NO_UPDATE, null);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle(response.version)
				.setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
