/*
 * Shows the crash toast from its own thread; Looper.prepare gives the thread the queue Toast
 * needs, and loop keeps it alive.
 */
package com.ixraren.android.vas.common.app;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread {

	final CrashHandler crashHandler;

	ToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常.", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
