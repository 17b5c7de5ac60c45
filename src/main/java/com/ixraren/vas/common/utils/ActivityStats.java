/*
 * Writes page lifecycle stages and named events as text lines through DeviceReport.info, each
 * prefixed with the package name stored by init. Page lines depend on one static flag that every
 * onCreate overwrites, so the most recently created activity decides whether later resume and
 * pause calls of all activities are recorded. Events are written regardless of the flag.
 */
package com.ixraren.vas.common.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Page visits and user events, recorded through DeviceReport; the analytics service itself is not
 * part of this project. Pages are recorded only for activities created with the flag on.
 */
public class ActivityStats {

	public enum AnalyticsEvents {
		event_about_click, event_answer_page_share, event_barrier, event_barrier_id,
		event_click_hiding, event_coin_zero, event_down_app, event_down_offline, event_eliminate,
		event_feedback, event_introduction, event_kbzj, event_kuzj_baike, event_kuzj_content,
		event_kuzj_titbits, event_open_app, event_open_hiding, event_pass_baike, event_pass_next,
		event_pass_share, event_sound_off, event_terror_team, event_video_start, event_video_stop,
		event_work_enter, event_work_share
	}

	private static String appName = "";
	private static boolean enabled;

	public static void init(Context context) {
		appName = context.getPackageName();
	}

	public static void onCreate(Activity activity, Boolean enabledFlag) {
		// Unboxing a null flag throws NullPointerException here, before anything is recorded.
		enabled = enabledFlag;
		record("create", activity);
	}

	public static void onResume(Activity activity) {
		record("resume", activity);
	}

	public static void onPause(Activity activity) {
		record("pause", activity);
	}

	public static void logEvent(AnalyticsEvents event) {
		DeviceReport.info(appName + " event " + event);
	}

	public static void logEvent(AnalyticsEvents event, int value) {
		// With event_coin_zero and 3, the line is the app name followed by " event
		// event_coin_zero=3".
		DeviceReport.info(appName + " event " + event + "=" + value);
	}

	private static void record(String stage, Activity activity) {
		if (enabled) {
			DeviceReport.info(appName + " page " + activity.getClass().getSimpleName() + " " + stage);
		}
	}
}
