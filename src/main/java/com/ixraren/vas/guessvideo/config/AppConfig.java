/*
 * Holds mutable static app-wide settings; statsEnabled is read each time a BaseActivity is
 * created, and refreshIntervalMs equals fifteen minutes.
 */
package com.ixraren.vas.guessvideo.config;

import android.app.AlarmManager;

public class AppConfig {
	public static Boolean statsEnabled = true;
	public static Boolean debugGold = false;
	public static int notifyHour = 21;
	public static long refreshIntervalMs = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
	
}
