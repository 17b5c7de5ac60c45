package com.ixraren.vas.guessvideo.config;

public class AppConfig {
	public static Boolean enabledFlag = Boolean.valueOf(true);
	public static Boolean disabledFlag = Boolean.valueOf(false);
	public static int apiVersion = 21;
	/**
	 * 15 * 60 * 1000 = 900000 ms, fifteen minutes.
	 */
	public static long refreshIntervalMs = 15 * 60 * 1000;
	
}
