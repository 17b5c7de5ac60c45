/*
 * Covers the earn screen: opening it from a level's coin counter, a reward paid only once per
 * partner app, a share reward paid once, and how back hands the earned coins to the level that
 * opened the screen. Coin totals read from GameUtils must match the screen's own counter. An
 * offline start, where no app list appears and back reports a different result code, is tested
 * separately.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixraren.vas.guessvideo.TestEnv;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.utils.GameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The earn screen, opened from a level's coin counter. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {
    /**
     * Application returned by TestEnv.reset, fresh for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.reset();
    }

    /**
     * Presses the positive button of the latest dialog; these dialogs use their own layout, so the
     * button is found by id rather than through AlertDialog.
     */
    private static void confirm() {
        TestEnv.latestDialog().findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void partnerAppsPayOnceShareOnceAndBackHandsTheCoinsToTheLevel() throws Exception {
        TestEnv.home();
        Intent levelIntent = new Intent(app, GuessDetailActiviy.class).putExtra("level", GuessDataHelper.loadLevel(app, 2, 1));
        GuessDetailActiviy detail = Robolectric.buildActivity(GuessDetailActiviy.class, levelIntent).setup().get();
        detail.findViewById(R.id.goldLay).performClick();
        // The started intent is only peeked, not taken, so follow can still open it and the same
        // intent can later be passed to receiveResult.
        Intent earnIntent = shadowOf(detail).peekNextStartedActivity();
        EarnActivity earn = TestEnv.follow(detail, EarnActivity.class);
        GridView apps = (GridView) earn.findViewById(R.id.earnGv);
        TestEnv.runUntil(() -> apps.getChildCount() == 2);
        assertEquals("手电筒", ((TextView) apps.getChildAt(0).findViewById(R.id.appNameTv)).getText().toString());
        // Each cell shows the app's name and its reward, which is 60 coins for the first app.
        assertEquals("60", ((TextView) apps.getChildAt(0).findViewById(R.id.goldTv)).getText().toString());

        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertEquals("下载 手电筒 将获得 60 金币", ((TextView) TestEnv.latestDialog().findViewById(R.id.message)).getText().toString());
        confirm();
        // The starting 200 coins plus the 60 reward gives 260, both in storage and on screen;
        // confirming also opens the apk link with ACTION_VIEW.
        assertEquals(260, GameUtils.getCoins(app));
        assertEquals("260", ((TextView) earn.findViewById(R.id.goldTv)).getText().toString());
        Intent open = shadowOf(earn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://apps.example/apk/flashlight.apk", open.getDataString());

        // A second tap on the same app shows the already-downloaded message and pays nothing, but
        // still opens the link.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertEquals(app.getString(R.string.earn_down_did_down),
                ((TextView) TestEnv.latestDialog().findViewById(R.id.message)).getText().toString());
        confirm();
        assertEquals("a second download pays nothing", 260, GameUtils.getCoins(app));
        assertEquals("http://apps.example/apk/flashlight.apk", shadowOf(earn).getNextStartedActivity().getDataString());

        earn.findViewById(R.id.shareBtn).performClick();
        // After the share chooser is cancelled, the main looper must be idled before the coins are
        // checked; the share button stays enabled.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a cancelled share pays nothing", 260, GameUtils.getCoins(app));
        assertTrue(earn.findViewById(R.id.shareBtn).isEnabled());
        earn.findViewById(R.id.shareBtn).performClick();
        // Choosing a share target pays 100, taking the total from 260 to 360, and disables the
        // share button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(360, GameUtils.getCoins(app));
        assertFalse(earn.findViewById(R.id.shareBtn).isEnabled());

        earn.findViewById(R.id.backBtn).performClick();
        // Back finishes with result code 1 and addgold 160: the 60 plus 100 earned here, which is
        // 360 minus the 200 the screen started with.
        assertEquals(1, shadowOf(earn).getResultCode());
        assertEquals(160, shadowOf(earn).getResultIntent().getIntExtra("addgold", 0));
        // Passing that result to the level activity makes its counter show 360.
        shadowOf(detail).receiveResult(earnIntent, 1, shadowOf(earn).getResultIntent());
        TestEnv.runUntil(() -> "360".contentEquals(((TextView) detail.findViewById(R.id.goldTv)).getText()));
    }

    @Test
    public void offlineTheListStaysEmptyAndBackReportsNothing() throws Exception {
        // Offline, no adapter is ever set on the grid, and back gives result code 2 instead of 1.
        TestEnv.setOnline(false);
        EarnActivity earn = Robolectric.buildActivity(EarnActivity.class, new Intent(app, EarnActivity.class)).setup().get();
        assertNull(((GridView) earn.findViewById(R.id.earnGv)).getAdapter());
        earn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(earn).getResultCode());
    }
}
