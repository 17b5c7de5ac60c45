/*
 * Starts the notification service or posts a reminder, depending on the intent's action; any other
 * action is ignored.
 */
package com.ixraren.vas.guessvideo.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraren.vas.guessvideo.utils.GlobalSettings;
import com.ixraren.vas.guessvideo.utils.NotificationHelper;
import com.ixraren.vas.guessvideo.kbds.R;

public class NotifReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Boot and package restart both start the notification service through its
        // action. The startnotif action posts a reminder whose text includes the daily-open gold
        // amount.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // setPackage limits the implicit service intent to this app, which newer Android
            // versions require for startService.
            context.startService(new Intent("com.guessvideo.notifservice").setPackage(context.getPackageName()));
        } else if (intent.getAction().equals("com.guessvideo.startnotif")) {
            String message = "漆黑夜晚，敢不敢来点刺激的，哈哈哈哈！(每天打开会送"
                    + GlobalSettings.loadGoldSettings(context).getEverydayGold() + "金币哦.)";
            String title = context.getResources().getString(
                    R.string.notif_title);
            // NotificationHelper gets the title and then the message in a two-element array; the
            // title comes from the notif_title string resource.
            NotificationHelper.showNotification(context, new String[]{
                    title, message});
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)) {
            context.startService(new Intent("com.guessvideo.notifservice").setPackage(context.getPackageName()));
        }
    }
}
