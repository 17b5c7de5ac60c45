/*
 * Keeps a repeating wake-up alarm that broadcasts to NotifReceiver. Each start delivered through
 * onStartCommand runs onStart, which builds the broadcast PendingIntent and schedules it.
 * onDestroy cancels that alarm and starts the service again so that it is rescheduled.
 */
package com.ixraren.vas.guessvideo.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.ixraren.vas.guessvideo.config.AppConfig;
import com.ixraren.vas.guessvideo.broadcastreceiver.NotifReceiver;

public class NotifService extends Service {

    NotificationManager notificationManager;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    public void onDestroy() {
        alarmManager.cancel(pendingIntent);
        // restart itself so the alarm keeps being scheduled
        Intent intent = new Intent();
        intent.setClass(this, NotifService.class);
        startService(intent);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intentReceiver = new Intent(getApplicationContext(), NotifReceiver.class);
        intentReceiver.setAction("com.guessvideo.startnotif");
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every start, so
        // scheduling again replaces the earlier alarm instead of adding another.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
        startRepeatingAlarm();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation calls onStart, which is where the alarm is set up.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    private void startRepeatingAlarm() {
        long firstTime = SystemClock.elapsedRealtime();
        // The first broadcast fires one interval from now and then repeats every interval, waking
        // the device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime +AppConfig.refreshIntervalMs, AppConfig.refreshIntervalMs, pendingIntent);
    }
}
