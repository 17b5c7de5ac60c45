// Stand-in for the feedback SDK, which no registry serves: startFeedbackActivity shows a plain
// feedback dialog.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Empty here, while the real agent syncs replies with its server.
	 */
	public void sync() {
	}

	public void startFeedbackActivity() {
		new AlertDialog.Builder(context).setTitle("Feedback").setView(new EditText(context))
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
