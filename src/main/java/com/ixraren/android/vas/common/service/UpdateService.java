/*
 * Downloads an APK named by the start intent's url, version and title into a channel-named folder
 * on external storage, on a background thread, with a progress notification. onStartCommand checks
 * that the target stays inside that folder, posts the first notification and starts DownloadTask.
 * The task sends code 0 or 1 to DownloadHandler for the final notification. The downloading flag
 * stops a second start from launching another task meanwhile.
 */
package com.ixraren.android.vas.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.ixraren.android.vas.common.CfgHolder;
import com.ixraren.android.vas.common.config.ChannelInfo;
import com.ixraren.vas.common.utils.DeviceReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    private static final String TAG = CfgHolder.getAdapter().getAppId()+"-updateService";

    private File downloadDir = null;
    File apkFile = null;
    NotificationManager notificationManager = null;
    Notification notification = null;
    Intent intent = null;
    PendingIntent pendingIntent = null;
    /**
     * Set on the main thread before the task starts and cleared from the task thread, hence
     * volatile.
     */
    private volatile boolean downloading = false;
    private String url;
    private String version;
    private String title;

    String appName;

    private String fileName;

    /**
     * Created along with the service, so DownloadHandler runs its messages on the thread that
     * built the service.
     */
    private Handler handler = new DownloadHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        DeviceReport.debug("onStart");
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        DeviceReport.debug("onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        DeviceReport.debug("onDestroy");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DeviceReport.debug("onStartCommand");
        // A restarted service gets a null intent and has nothing to download.
        if (downloading || intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        this.intent = intent;
        url = intent.getStringExtra("url");
        version = intent.getStringExtra("version");
        title = intent.getStringExtra("title");
        // Title Game and version 1.2 give Game_1.2.apk; a missing extra appears in the name as
        // null.
        fileName = title + "_" + version + ".apk";
        String mounted = Environment.MEDIA_MOUNTED;
        String state = Environment.getExternalStorageState();
        if (!mounted.equals(state)) {
            Log.w(TAG,"mounted not equals "+state);
        }
        // The storage check above only logs, so this directory under external storage is used
        // whatever the state.
        downloadDir = new File(Environment.getExternalStorageDirectory(),ChannelInfo.getInstance().getChannel());
        apkFile = new File(downloadDir.getPath(), fileName);
        // Names that resolve outside the directory, such as a title or version containing ../,
        // stop here before any notification is posted.
        if (!isInside(downloadDir, apkFile)) {
            Log.w(TAG, "invalid file name " + fileName);
            return super.onStartCommand(intent, flags, startId);
        }
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        // Until DownloadHandler replaces it on success, the notification's pending intent wraps
        // this start intent.
        pendingIntent = PendingIntent.getActivity(this, 0, this.intent, 0);
        notification.tickerText = title + "";
        notification.setLatestEventInfo(this, appName, "已经下载 0%",
                pendingIntent);
        notificationManager.notify(0, notification);
        // Set before the thread starts, so a start command that arrives during the download is
        // ignored.
        downloading = true;
        new Thread(new DownloadTask(url)).start();// 启动线程更新应用
        return super.onStartCommand(intent, flags, startId);
    }

    private static boolean isInside(File dir, File file) {
        try {
            // The trailing separator keeps a sibling such as a folder named dir2 from passing the
            // prefix test for dir; canonical paths have .. already resolved.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    class DownloadTask implements Runnable {
        String url;
        /**
         * Obtained when the task is built and sent exactly once, from run's finally block.
         */
        Message message = handler.obtainMessage();

        DownloadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Failure is the default; only a download returning more than zero bytes marks
            // success, so an empty body counts as failure.
            message.what = 1;
            try {
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                if (download(url,apkFile) > 0) {//下载成功
                    message.what = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = 1;
            } finally {
                handler.sendMessage(message);
            }
            downloading = false;
        }

        /**
         *
         * @param urlStr 普通url地址
         * @param file 下载文件保存在本地的路径.
         * @return 返回下载的字节数,内容为空时为0.
         * @throws Exception
         */

        public long download(String urlStr, File file) throws Exception {
            DeviceReport.info("start download:"+urlStr);
            HttpURLConnection urlConnection = null;
            URL url = new URL(urlStr);
            InputStream inStream = null;
            FileOutputStream fs = null;
            long down = 0;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("User-Agent",
                        "PacificHttpClient");
                urlConnection.setConnectTimeout(10 * 1000);// 10s
                urlConnection.setReadTimeout(20 * 1000);// 20s
                // Is -1 when the server gives no length; it is used only for the progress
                // percentages.
                int fileSize = urlConnection.getContentLength();
                // Only 404 is rejected here; other error statuses surface when getInputStream
                // throws.
                if (urlConnection.getResponseCode() == 404) {
                    throw new Exception("fail!");
                }
                inStream = urlConnection.getInputStream();
                fs = new FileOutputStream(file,false);
                byte[] buffer = new byte[4096];
                int byteread = 0;
                int downloadPercent = 0;
                while ((byteread = inStream.read(buffer)) > 0) {
                    fs.write(buffer, 0, byteread);
                    down += byteread;
                    // The first chunk always posts and sets the threshold to 10. After that, a
                    // post happens only when the real percentage exceeds the threshold by more
                    // than 10, and the threshold then rises by 10. For a 100000-byte file in
                    // 4096-byte reads, the next post comes once 21% or more has arrived, leaving
                    // the threshold at 20.
                    if(downloadPercent == 0) {
                        downloadPercent += 10;
                    } else {
                        if((int)(down*100/(long)fileSize) - 10 > downloadPercent) {
                            downloadPercent += 10;
                        } else {
                            continue;
                        }
                    }
                    notification.setLatestEventInfo(UpdateService.this,title, "已经下载 " + (int)(down*100/fileSize) + "%",
                            pendingIntent);
                    notificationManager.notify(0, notification);
                    DeviceReport.debug(Thread.currentThread()+"download percent:"+downloadPercent);
                }
                return down;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            }
        }
    }
}
