/*
 * Handles DownloadTask's result codes on the thread that created it, posting the final
 * notification by reading and writing UpdateService's package-visible fields, which onStartCommand
 * must already have set.
 */
package com.ixraren.android.vas.common.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

    final UpdateService service;

    DownloadHandler(UpdateService service){
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {

        // 0 is success and 1 is failure, as DownloadTask sends them; 2 does nothing, and any other
        // code just stops the service.
        switch (msg.what) {
            case 0:// 下载成功
                Uri uri = Uri.fromFile(service.apkFile);// 设置下载好的文件路径
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                // Replaced so that tapping the finished notification opens the downloaded file as
                // an Android package; on failure the old pending intent and the running service
                // are kept.
                service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
                service.notification.defaults = Notification.DEFAULT_SOUND;// 设置声音
                service.notification.setLatestEventInfo(service, service.appName, "下载完成,点击安装。",
                        service.pendingIntent);
                service.notificationManager.notify(0, service.notification);
                service.stopService(service.intent);// 停止服务
                break;
            case 1:// 下载失败
                service.notification.setLatestEventInfo(service,service.appName, "下载失败", service.pendingIntent);
                service.notificationManager.notify(0, service.notification);
                break;
            case 2:
                break;
            default:
                service.stopService(service.intent);
        }
    }
}
