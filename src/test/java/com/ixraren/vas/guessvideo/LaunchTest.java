/*
 * Robolectric tests of the launch path: MainActivity fetches the global config, syncs themes and
 * levels from the local game server at most once a day, fetches theme logos and then starts
 * FirstAcitivity. The tests launch and follow screens through TestEnv, switch the network by
 * moving the JVM's HTTP proxy, and check the stored config, the theme counts in the database and
 * the sync time kept in the default preferences.
 */
package com.ixraren.vas.guessvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.service.database.ThemeTable;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;
import com.ixraren.vas.guessvideo.ui.activity.FirstAcitivity;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launch screen loads the config, syncs once a day and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.reset();
    }

    @Test
    public void launchSyncsOnceADayAndFetchesLogosThenOpensHome() throws Exception {
        // First launch: the config value, theme count, level count and sync time must all come
        // from the server.
        TestEnv.home();
        assertEquals("http://img.example/group.html",
                PreferenceUtils.getPrefs(app, "global_config").getString("douban_group", null));
        assertEquals(5, GuessDataHelper.countThemes(app));
        assertEquals(3, GuessDataHelper.loadLevels(app, 2).size());
        // The sync time is kept under "time" in the default preferences; the second launch the
        // same day is checked against it.
        long synced = PreferenceUtils.getDefaultPrefs(app).getLong("time", 0);
        assertTrue(synced > 0);

        // The next launch the same day fetches the logos the first one stored, and does not sync.
        TestEnv.home();
        assertEquals(synced, PreferenceUtils.getDefaultPrefs(app).getLong("time", 0));
        assertEquals(5, GuessDataHelper.countThemes(app));
        // The logo for theme 2 is stored at gameDir/2/2.png.
        assertTrue(new File(DownloadManager.gameDir + "/2/2.png").isFile());
    }

    @Test
    public void connectionLostWithNothingCachedShowsTheErrorAndOkCloses() throws Exception {
        // Offline from the start the built-in defaults load; the error shows when the connection
        // is lost while the config is being fetched.
        ServerSocket proxy = new ServerSocket(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
        final MainActivity main = TestEnv.launch();
        // accept() returns once the app has connected; going offline before closing the socket
        // makes the failed request meet a device with no network, the case that shows
        // network_error_first.
        Socket request = proxy.accept();
        TestEnv.setOnline(false);
        request.close();
        proxy.close();
        TestEnv.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.ixraren.vas.guessvideo.kbds.R.string.network_error_first),
                shadowOf(dialog).getMessage().toString());
        // Pressing OK must finish the launch screen without starting another activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.runUntil(main::isFinishing);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedRequestKeepsTheStoredSettings() throws Exception {
        // A cached value stored before launch.
        PreferenceUtils.putString(app, "global_config", "douban_group", "http://cached.example/");
        TestEnv.startServer();
        // startServer set the proxy and the online status; port 1 then makes every request fail
        // while the device still reports a connection.
        System.setProperty("http.proxyPort", "1");
        final MainActivity main = TestEnv.launch();
        // Even with the request failed, the launch goes on to FirstAcitivity, and the cached
        // douban_group stays as it was.
        TestEnv.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        TestEnv.follow(main, FirstAcitivity.class);
        assertEquals("http://cached.example/",
                PreferenceUtils.getPrefs(app, "global_config").getString("douban_group", null));
    }

    @Test
    public void syncAddsOnlyThemesPastTheStoredCount() throws Exception {
        TestEnv.startServer();
        // Three local rows with ids 90 to 92 set the stored theme count to 3.
        for (int i = 0; i < 3; i++) {
            ContentValues row = new ContentValues();
            row.put("id", 90 + i);
            ThemeTable.getInstance(app).insert(row);
        }
        // Sync adds only server themes past the stored count: 3 local rows plus 2 give 5, the
        // fifth row has id 6, and theme 5 gets levels while theme 2 gets none.
        assertTrue(GuessDataHelper.syncThemes(app));
        assertEquals(5, GuessDataHelper.countThemes(app));
        assertEquals(6, GuessDataHelper.loadThemes(app).get(4).id);
        assertFalse(GuessDataHelper.loadLevels(app, 5).isEmpty());
        assertTrue(GuessDataHelper.loadLevels(app, 2).isEmpty());
        // A second sync with the count already at 5 adds nothing.
        assertTrue(GuessDataHelper.syncThemes(app));
        assertEquals(5, GuessDataHelper.countThemes(app));
    }
}
