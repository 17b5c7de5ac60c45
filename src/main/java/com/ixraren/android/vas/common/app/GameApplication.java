/*
 * Application subclass that installs the crash handler with the application context as soon as the
 * process is created, before any activity runs.
 */
package com.ixraren.android.vas.common.app;

import android.app.Application;

import com.ixraren.android.vas.common.CfgHolder;

public class GameApplication extends Application {

	private static final String TAG = CfgHolder.getAdapter().getAppId()+"-GameApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crash = CrashHandler.getInstance();
		crash.init(getApplicationContext());
	}

}
