/*
 * Posts at most one reminder notification per saved day, and only while the daily gold setting is
 * positive. saveNotifState keeps a '#'-joined record of date, save time in millis, hour and a sent
 * flag, and rewrites it with flag 0 only when the calendar date changes. showNotification asks
 * shouldNotify, which needs the saved time to fall on the previous local day and the current hour
 * to have reached AppConfig.notifyHour. It then sets the flag to 1, so later calls return false.
 */
package com.ixraren.vas.guessvideo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.MainActivity;
import com.ixraren.vas.guessvideo.config.AppConfig;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.c.GoldConfig;
import com.ixraren.vas.guessvideo.kbds.R;

public class NotificationHelper {
	static NotificationManager notificationManager;
	static Notification notification;

	static long dayMillis = DateUtils.DAY_IN_MILLIS;

	public static void startNotificationService(Context context) {
		if (0 < GlobalSettings.loadGoldSettings(context).getEverydayGold()) {
			context.startService(new Intent("com.guessvideo.notifservice").setPackage(context.getPackageName()));
		}
	}

	public static void showNotification(Context context, String[] noti) {
		if (shouldNotify(context)) {
			// noti holds the title at index 0 and the content at index 1.
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Notification不自带声音和震动效果，需添加
			notification = new Notification(R.drawable.appicon, null, System.currentTimeMillis());

			notification.defaults |= Notification.DEFAULT_SOUND; // 添加默认声音提醒
			// The assignment replaces any earlier flags; auto-cancel removes the notification once
			// it is tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			String textTitle = noti[0];
			String textContent = noti[1];

			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The app_name id is both the request code and the notification id, so a new reminder
			// replaces the previous one and the pending intent is refreshed.
			PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notif_notification);
			contentView.setImageViewResource(R.id.img, R.drawable.appicon);
			contentView.setTextViewText(R.id.titletv, textTitle);
			contentView.setTextViewText(R.id.contenttv, textContent);

			notification.contentView = contentView;
			notification.contentIntent = contentIntent;
			// 把Notification传递给NotificationManager
			notificationManager.notify(R.string.app_name, notification);
		}
	}

	public static void saveNotifState(Context context) {
		String data = PreferenceUtils.getString(context, PrefKeys.PREF_NAME, "KEY_NOTIF_YESTERDAY", "0#0#0#0");
		String[] states = data.split("#");

		Time t = new Time();
		t.setToNow();
		long currentTimeMillis = System.currentTimeMillis();
		int currentDate = GameUtils.getTodayDate();

		// The default record has date 0, so the first call always writes.
		if (Integer.parseInt(states[0]) != currentDate) {
			String newState = currentDate + "#" + currentTimeMillis + "#" + t.hour + "#" + 0;
			PreferenceUtils.putString(context, PrefKeys.PREF_NAME, "KEY_NOTIF_YESTERDAY", newState);
		}
	}

	private static Boolean shouldNotify(Context context) {
		Time t = new Time();
		t.setToNow();
		GoldConfig config = GlobalSettings.loadGoldSettings(context);

		String data = PreferenceUtils.getString(context, PrefKeys.PREF_NAME, "KEY_NOTIF_YESTERDAY", "0#0#0#0");
		String[] states = data.split("#");

		// Day indices count local days, so "yesterday" means exactly one day index apart.
		long lastSavedDay = (Long.parseLong(states[1]) + t.gmtoff * 1000) / dayMillis;
		// gmtoff is in seconds, hence *1000. A save at day index 100 with now at 101 passes, while
		// the default record's time 0 gives an index far from today.
		long currentDay = (System.currentTimeMillis() + t.gmtoff * 1000) / dayMillis;

		// 1#当前时间已到提醒时刻 2#上次记录时间是昨天 3#每日金币大于0 4#尚未发过通知
		// AppConfig.notifyHour为提醒时刻
		if (t.hour >= AppConfig.notifyHour && (currentDay - lastSavedDay == 1) && 0 < config.getEverydayGold()
				&& states[3].equals("0")) {
			String newState = states[0] + "#" + states[1] + "#" + states[2] + "#" + 1;
			PreferenceUtils.putString(context, PrefKeys.PREF_NAME, "KEY_NOTIF_YESTERDAY", newState);
			return true;
		}

		return false;
	}
}
