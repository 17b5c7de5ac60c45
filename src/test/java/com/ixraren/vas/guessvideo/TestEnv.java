/*
 * Shared setup for the Robolectric tests. reset() runs first in each test: it clears singletons
 * and the app's files and fixes the media, storage, clock and touch state. startServer() runs
 * GameServer and points the JVM's HTTP proxy at it, so the app's fixed host names reach it;
 * setOnline() switches the proxy and the reported network status. runUntil() drives the main
 * looper, and launch(), follow() and home() build activities from the intents the app starts.
 */
package com.ixraren.vas.guessvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.ixraren.android.vas.common.config.DeviceInfo;
import com.ixraren.vas.guessvideo.config.GlobalConfig;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.ui.activity.FirstAcitivity;
import com.ixraren.vas.guessvideo.service.database.DatabaseHelper;
import com.ixraren.vas.guessvideo.service.database.DownloadTable;
import com.ixraren.vas.guessvideo.service.database.LevelTable;
import com.ixraren.vas.guessvideo.service.database.ThemeTable;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;
import com.ixraren.vas.guessvideo.utils.ScreenAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.GameServer;

/**
 * What the tests share: a fresh process state for each test, the game server stand-in reached
 * through the JVM's proxy setting, the network switch, and running the main looper until a
 * condition holds.
 */
public class TestEnv {
    private static final Path DATA = Paths.get("stubs/server/data");
    /**
     * The one running server; startServer stops it before starting another, so at most one runs.
     */
    private static GameServer server;

    /** Singletons keep the previous test's context; the app's files and settings start empty. */
    public static Application reset() throws Exception {
        // Clears any crash handler installed by the previous test's application.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Each listed class must have a static field named "instance", or forget throws
        // NoSuchFieldException.
        forget(GlobalConfig.class, DatabaseHelper.class, DownloadTable.class, LevelTable.class, ThemeTable.class,
                DownloadManager.class, ScreenAdapter.class, DeviceInfo.class);
        // Deletes the app's download base directory so each test starts with no downloaded files.
        GuessDataHelper.deleteRecursively(new File(DownloadManager.baseDir));
        // Every media source then reports 1000 ms and prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(TestEnv::mediaInfo);
        // Mounted storage lets code that checks the storage state write to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The device's clock shows today's date, not the start of the epoch.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // A phone's screen is touched, not driven by a keypad.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        return RuntimeEnvironment.getApplication();
    }

    /** Drops the singletons of these classes, as a new process would start without them. */
    public static void forget(Class<?>... singletons) throws Exception {
        for (Class<?> c : singletons) {
            // getDeclaredField finds only fields declared on the class itself, not inherited ones.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // The receiver is null because the field is static.
            f.set(null, null);
        }
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        // Duration 1000 ms and preparation delay 0.
        return new ShadowMediaPlayer.MediaInfo(1000, 0);
    }

    public static void startServer() throws Exception {
        startServer(DATA);
    }

    /** A copy of the server's data that a test may change; it replaces the previous copy. */
    public static Path copyData() throws Exception {
        Path to = Paths.get("target/data");
        GuessDataHelper.deleteRecursively(to.toFile());
        // Files.walk lists DATA before its contents and each directory before its files, so
        // Files.copy creates every folder ahead of the files in it.
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // relativize then toString turns the path into text resolved against the target;
                // DATA itself maps to target/data.
                Files.copy(f, to.resolve(DATA.relativize(f).toString()));
            }
        }
        return to;
    }

    public static void startServer(Path data) throws Exception {
        if (server != null) {
            // Stopping the previous server frees its port before a new one starts.
            server.stop();
        }
        // Port 0 is passed and the real port is read back from server.port().
        server = GameServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // setOnline(true) only marks networks connected and does not touch the proxy, so the proxy
        // lines above must come first.
        setOnline(true);
    }

    /** Offline, the proxy points at a closed port, so the fixed host names can't be reached. */
    public static void setOnline(boolean online) {
        if (!online) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            // Nothing listens on loopback port 1, so connections fail at once.
            System.setProperty("http.proxyPort", "1");
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every known network takes the same state.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the work posted to the main thread, including results handed over from
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline test, so a condition that becomes true
            // on the last round still passes.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            // The sleep lets background threads such as network and download work progress between
            // rounds.
            Thread.sleep(20);
        }
    }

    /** The activity the given one started, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent or one for another class fails with a message naming both.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + next);
        }
        // setup() creates, starts and resumes the activity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The launcher activity, started through the manifest as the launcher starts it. */
    public static MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so the cast to MainActivity fails
        // if that entry names another activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MainActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    public static FirstAcitivity home() throws Exception {
        return home(DATA);
    }

    /** Launches with the server stand-in and follows the launch screen to the home screen. */
    public static FirstAcitivity home(Path data) throws Exception {
        startServer(data);
        final MainActivity main = launch();
        // peek leaves the intent in place for follow to take.
        runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main, FirstAcitivity.class);
    }
}
