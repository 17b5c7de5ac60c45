/*
 * Checks the coin, daily grant, progress, option, network and update-prompt rules of GameUtils and
 * UpdateHelper under Robolectric. setUp takes the application from TestEnv.reset before every
 * test. Most tests then write preference keys straight through PreferenceUtils to fake an earlier
 * day, a share count or a tampered value. They then call the code under test and read the result
 * back through the same calls. The update tests watch dialogs through ShadowAlertDialog and feed
 * the listener responses by hand.
 */
package com.ixraren.vas.guessvideo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.TestEnv;
import com.ixraren.vas.guessvideo.c.TextPair;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the coins, rewards and progress rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.reset();
    }

    @Test
    public void coinsAreStoredEncryptedAndReadBack() {
        // Before anything is saved in this test, getCoins gives a balance of 200.
        assertEquals(200, GameUtils.getCoins(app));
        GameUtils.saveCoins(app, 345);
        String stored = PreferenceUtils.getString(app, PrefKeys.PREF_NAME, PrefKeys.GOLD, null);
        // The raw preference must not contain the plain digits, so the coins are kept in an
        // encoded form rather than as "345".
        assertFalse(stored.contains("345"));
        assertEquals(345, GameUtils.getCoins(app));
        // A stored string that cannot be read back as coins gives 0, not the starting 200 and not
        // an exception.
        PreferenceUtils.putString(app, PrefKeys.PREF_NAME, PrefKeys.GOLD, "tampered");
        assertEquals(0, GameUtils.getCoins(app));
    }

    @Test
    public void dailyGrantComesOnceOnALaterDay() {
        // Sets the daily amount to 20, so the later-day grant below must lift 200 to 220.
        GoldSettingsFixture.everydayGold(app, 20);
        GameUtils.grantDailyBonus(app);
        assertEquals("a first run grants nothing", 200, GameUtils.getCoins(app));
        // Moving the stored load day back by one makes the next grant see a new day.
        PreferenceUtils.putInt(app, PrefKeys.PREF_NAME, PrefKeys.LOAD_DAY, GameUtils.getTodayDate() - 1);
        // With the share count at 5 before the grant, one free try afterwards shows that the grant
        // reset the count.
        PreferenceUtils.putInt(app, PrefKeys.PREF_NAME, PrefKeys.SHARE_NUM, 5);
        GameUtils.grantDailyBonus(app);
        // The second grant on the same day adds nothing, so the balance is 220 and not 240.
        GameUtils.grantDailyBonus(app);
        assertEquals(220, GameUtils.getCoins(app));
        assertTrue("the free share try is given back", GameUtils.consumeFreeTry(app));
        assertFalse(GameUtils.consumeFreeTry(app));
    }

    @Test
    public void highestLevelAndDefeatRateOnlyRise() {
        // updateIfHigher returns true when it changes the record. Level 3 counts again when the
        // flag goes from false to true, but a repeat with true, or the lower level 2, returns
        // false.
        assertTrue(GameUtils.updateIfHigher(app, 3, false));
        assertTrue(GameUtils.updateIfHigher(app, 3, true));
        assertFalse(GameUtils.updateIfHigher(app, 3, true));
        assertFalse(GameUtils.updateIfHigher(app, 2, true));
        // totalCount is a static field set directly, and every rate below is worked against these
        // 80.
        GameUtils.totalCount = 80;
        // 20 of 80 is 25.00%, formatted with two decimals and a percent sign.
        assertEquals("25.00%", GameUtils.getDefeatRate(app, 20));
        // Level 10 would be 12.50%, but the earlier 25.00% stays, so the rate does not fall.
        assertEquals("25.00%", GameUtils.getDefeatRate(app, 10));
        // 79 of 80 is 98.75%; the check accepts anything from 95 up to below 98.9, so the exact
        // top figure is left open.
        float high = Float.parseFloat(GameUtils.getDefeatRate(app, 79).replace("%", ""));
        assertTrue(high >= 95 && high < 98.9);
    }

    @Test
    public void shuffleLabelsEveryOptionInOrder() {
        List<TextPair> options = new ArrayList<>();
        for (String s : new String[] {"a", "b", "c", "d"}) {
            TextPair p = new TextPair();
            p.setSecond(s);
            options.add(p);
        }
        List<TextPair> shuffled = GameUtils.shuffleOptions(options);
        assertEquals(4, shuffled.size());
        // shuffleOptions empties the list it is given, so a caller cannot reuse that list
        // afterwards.
        assertTrue(options.isEmpty());
        for (int i = 0; i < 4; i++) {
            // Labels follow position in the returned list, so "A." always marks the first entry,
            // whichever option the shuffle put there.
            assertEquals("ABCD".charAt(i) + ".", shuffled.get(i).getFirst());
        }
    }

    @Test
    public void wifiCountsOnADeviceWithoutAMobileRadio() {
        TestEnv.setOnline(true);
        // With both networks reported up, the answer is 2, showing that the mobile connection is
        // checked before wifi.
        assertEquals("mobile is checked first", 2, GameUtils.getNetworkType(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Dropping the mobile NetworkInfo imitates a device without a mobile radio, and the result
        // falls back to 1 for wifi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(1, GameUtils.getNetworkType(app));
    }

    @Test
    public void updateCheckShowsAnUpdateOnlyOnItsDays() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // checkUpdate goes through the update stub, which always reports no update, so no dialog
        // may appear.
        UpdateHelper.checkUpdate(home);
        assertNull("no update, no dialog", ShadowAlertDialog.getLatestAlertDialog());
        UpdateResponse update = new UpdateResponse();
        update.version = "2.0";
        update.updateLog = "新主题";
        // The stub never reports an update, so status 0 with a response is fed to a listener by
        // hand.
        new UpdateListener(home).onUpdateReturned(0, update);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must be the response's updateLog.
        assertEquals("新主题", shadowOf(shown).getMessage().toString());
        new UpdateListener(home).onUpdateReturned(0, update);
        // A second response on the same day opens no new dialog, so the latest dialog is still the
        // first one.
        assertEquals("asked once a day", shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updatePromptFollowsItsDays() {
        // The first call shows the prompt; a second call on the same day does not.
        assertTrue("first open", UpdateHelper.shouldShowUpdate(app));
        assertFalse("same day", UpdateHelper.shouldShowUpdate(app));
        // Days are whole days since the epoch, 86400000 ms each, the same unit as the middle part
        // of the stored value.
        long today = System.currentTimeMillis() / 86400000L;
        // Each pair holds days since the last prompt and whether it shows again. It shows at 1, 8,
        // 18 and 21 days, but not at 2, 22 or 60.
        int[][] days = {{1, 1}, {2, 0}, {8, 1}, {18, 1}, {21, 1}, {22, 0}, {60, 0}};
        for (int[] d : days) {
            // The stored value has three "&"-separated parts with the day in the middle; only the
            // day varies here, and the other two stay at 1 and 0.
            PreferenceUtils.putString(app, PrefKeys.PREF_NAME, PrefKeys.UPDATE, "1&" + (today - d[0]) + "&0");
            assertEquals("day " + d[0], d[1] == 1, UpdateHelper.shouldShowUpdate(app));
        }
        assertEquals(3, UpdateHelper.daysSince(today - 3));
        // A stored day of 0 gives 0, not the thousands of days since the epoch.
        assertEquals(0, UpdateHelper.daysSince(0));
    }
}
