/*
 * Robolectric tests of the app's background parts: the reminder alarm NotifService schedules and
 * the receivers that restart it, NotifReceiver's rule for when to post the reminder, the crash
 * handler's report file, UpdateService downloading an APK from the local game server,
 * PullService's notification, and the toasts for package changes. Broadcasts go through deliver(),
 * which resolves the receiver from the manifest as the system would, and tests that wait on
 * network work poll the main looper with TestEnv.runUntil.
 */
package com.ixraren.vas.guessvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ixraren.android.vas.common.app.CrashHandler;
import com.ixraren.android.vas.common.service.PullService;
import com.ixraren.android.vas.common.service.UpdateService;
import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.broadcastreceiver.NotifReceiver;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.service.NotifService;
import com.ixraren.vas.guessvideo.utils.GameUtils;
import com.ixraren.vas.guessvideo.utils.GoldSettingsFixture;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Reminder, crash handler, update download, pull, package toasts. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands the broadcast to the receiver the package manager picks for it from the manifest. */
    private static void deliver(Context context, Intent broadcast) throws Exception {
        // Takes the first matching receiver; if the manifest declares none, get(0) throws and the
        // test fails. The receiver is then created by reflection through its no-argument
        // constructor.
        String receiver = context.getPackageManager().queryBroadcastReceivers(broadcast, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(context, broadcast);
    }

    @Test
    public void reminderAlarmReceiverAndItsRule() throws Exception {
        Application app = TestEnv.reset();
        // One start of the service must leave a repeating alarm on the elapsed-time clock every 15
        // minutes (900000 ms) whose intent carries the reminder action.
        Robolectric.buildService(NotifService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(15 * 60 * 1000, alarm.getIntervalMs());
        assertEquals("com.guessvideo.startnotif", shadowOf(alarm.operation).getSavedIntent().getAction());

        Intent restarted = new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:" + app.getPackageName()));
        // Boot completion and a restart of this very package must both lead back to NotifService;
        // the started intent is resolved through the manifest, so an implicit intent passes too.
        for (Intent broadcast : new Intent[] {new Intent(Intent.ACTION_BOOT_COMPLETED), restarted}) {
            deliver(app, broadcast);
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(NotifService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        }

        // The everyday gold setting and a record under KEY_NOTIF_YESTERDAY set up the state the
        // reminder rule reads; the record joins with "#" today's date from GameUtils, a time
        // 86400000 ms (one day) ago and two more fields.
        GoldSettingsFixture.everydayGold(app, 20);
        String yesterday = GameUtils.getTodayDate() + "#" + (System.currentTimeMillis() - 86400000L) + "#21#0";
        // The default zone is saved because setLocalHour changes it for the whole JVM; the finally
        // puts it back even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            setLocalHour(20);
            PreferenceUtils.putString(app, PrefKeys.PREF_NAME, "KEY_NOTIF_YESTERDAY", yesterday);
            new NotifReceiver().onReceive(app, new Intent("com.guessvideo.startnotif"));
            assertEquals("not before nine in the evening", 0, shadowOf(notifications(app)).size());
            setLocalHour(22);
            new NotifReceiver().onReceive(app, new Intent("com.guessvideo.startnotif"));
            assertEquals(1, shadowOf(notifications(app)).size());
            // Cancelling clears the posted count, so the zero after the third delivery shows that
            // the receiver declined to post again, not a leftover notification.
            notifications(app).cancelAll();
            new NotifReceiver().onReceive(app, new Intent("com.guessvideo.startnotif"));
            assertEquals("once a day", 0, shadowOf(notifications(app)).size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Moves the default time zone so that the local hour on the app's clock is the one given. */
    private static void setLocalHour(int hour) {
        // Example: at 03:xx UTC and hour 22 the offset is 19, which the next line folds to -5; Etc
        // zone names carry the opposite sign, so "Etc/GMT+5" is UTC-5 and the local hour reads 22.
        int offset = hour - (int) (System.currentTimeMillis() / 3600000L % 24);
        // Folds the offset into -12..14, the range the Etc/GMT zones cover.
        offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
    }

    @Test
    public void crashLeavesItsReportInTheChannelFolder() throws Exception {
        // The handler is read before reset() because reset() sets the default handler to null.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        TestEnv.reset();
        assertTrue(handler instanceof CrashHandler);
        File dir = new File(Environment.getExternalStorageDirectory(), "guessvideo");
        // The handler ends the process through System.exit; this security manager turns that exit
        // into a SecurityException so the JVM keeps running, and it allows every other permission
        // check, including the one for removing it again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException exited) {
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        // The report must already be on disk when exit is called; exactly one .txt file is
        // expected in the guessvideo folder on external storage.
        File[] reports = dir.listFiles((d, name) -> name.endsWith(".txt"));
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath())).contains("IllegalStateException: boom"));
    }

    @Test
    public void updateServiceDownloadsTheApkThenOffersTheInstall() throws Exception {
        Application app = TestEnv.reset();
        TestEnv.startServer();
        // The url's file name is the name the APK is saved under in the guessvideo folder, as the
        // checks below show.
        Intent start = new Intent(app, UpdateService.class).putExtra("url", "http://apps.example/apk/guessvideo_2.0.apk")
                .putExtra("version", "2.0").putExtra("title", "guessvideo");
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // The service stops itself when done; waiting for the stop of an intent equal to the start
        // intent means the download has finished.
        TestEnv.runUntil(() -> start.filterEquals(shadowOf(app).getNextStoppedService()));
        File apk = new File(Environment.getExternalStorageDirectory(), "guessvideo/guessvideo_2.0.apk");
        // The saved file must match the server's copy byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/apk/guessvideo_2.0.apk")),
                Files.readAllBytes(apk.toPath()));
        Notification done = shadowOf(notifications(app)).getNotification(0);
        assertEquals("下载完成,点击安装。", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent carries the saved file's Uri, so tapping it opens the
        // install.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Uri.fromFile(apk), install.getData());
        // Android restarts a sticky service with no intent.
        Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 2);
    }

    @Test
    public void pullServiceNotifiesAfterItsFetch() throws Exception {
        Application app = TestEnv.reset();
        TestEnv.startServer();
        Robolectric.buildService(PullService.class).create().startCommand(0, 1);
        // The notification appears only after the background fetch, so the test polls the main
        // looper rather than checking at once.
        TestEnv.runUntil(() -> shadowOf(notifications(app)).getNotification(0) != null);
        assertEquals("pull service", shadowOf(notifications(app)).getNotification(0).tickerText.toString());
    }

    @Test
    public void packageChangesAreToasted() throws Exception {
        Application app = TestEnv.reset();
        // Each package action paired with the toast text expected for it.
        String[][] cases = {{Intent.ACTION_PACKAGE_ADDED, "有应用被添加"}, {Intent.ACTION_PACKAGE_REMOVED, "有应用被删除"}};
        for (String[] c : cases) {
            Intent intent = new Intent(c[0], Uri.parse("package:com.example.app"));
            deliver(app, intent);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
