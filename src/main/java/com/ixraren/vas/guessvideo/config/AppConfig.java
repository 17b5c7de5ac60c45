package com.ixraren.vas.guessvideo.config;

import android.app.AlarmManager;

public class AppConfig {
	public static Boolean enabledFlag = true;
	public static Boolean disabledFlag = false;
	public static int apiVersion = 21;
	public static long refreshIntervalMs = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
	
}
