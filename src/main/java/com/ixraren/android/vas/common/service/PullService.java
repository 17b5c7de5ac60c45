/*
 * Started service that, on each start, fetches with the configured statistics key through
 * HttpUtils and posts one notification when the fetch ends, whether it succeeded or failed. The
 * notification is built once in onCreate, which runs before onStart, and each completion reposts
 * it with a fresh timestamp.
 */
package com.ixraren.android.vas.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixraren.android.vas.common.config.StatConfig;
import com.ixraren.vas.common.utils.HttpUtils;

public class PullService extends Service {

    private NotificationManager notificationManager;
    private Notification notification;

    @Override
    public void onCreate() {

        initNotification();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        new HttpUtils().fetch(StatConfig.getInstance().getKey(),new PullCallback(this));
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initNotification() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_notify_voicemail;
        notification.tickerText = "pull service";
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
    }
    /**
     * Package-private for PullCallback; reposting under the same id 0 replaces the previous
     * notification.
     */
    final void showNotification(){
        notification.when = System.currentTimeMillis();
        notificationManager.notify(0,notification);
    }
}
