/*
 * Checks the home screen: the rank text on a first launch, the start of the reminder service, the
 * intro animation, daily coins, the sound toggle and volume keys, the exit dialog, the about
 * dialog and the group web page. Each test resets and then builds the home activity through
 * TestEnv.home, so coins start at 200 unless a test changes the stored load day. Volume checks
 * read the music stream straight from AudioManager.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.TestEnv;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.utils.GameUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home screen, about dialog, group page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Application returned by TestEnv.reset, fresh for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.reset();
    }

    @Test
    public void homeGreetsRanksAndStartsTheReminder() throws Exception {
        FirstAcitivity home = TestEnv.home();
        // A fresh install with no games played ranks at 0.0%.
        assertEquals("击败了全国0.0%的玩家", ((TextView) home.findViewById(R.id.rank)).getText().toString());
        // Opening home starts a service with the notification action.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.guessvideo.notifservice", service.getAction());
        assertEquals(View.VISIBLE, home.findViewById(R.id.light).getVisibility());
        // The light view is visible at first; four seconds of main-looper time are enough for the
        // intro to hide its black layer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("the intro's black layer is gone", View.GONE, home.findViewById(R.id.black_bg).getVisibility());
        assertEquals(200, GameUtils.getCoins(app));

        // The first launch of a later day brings the daily coins.
        PreferenceUtils.putInt(app, PrefKeys.PREF_NAME, PrefKeys.LOAD_DAY, GameUtils.getTodayDate() - 1);
        // Setting the stored day to yesterday makes this second launch count as a new day: 200
        // plus 20 gives 220, announced by a toast showing "+20" and the daily title.
        TestEnv.home();
        assertEquals(220, GameUtils.getCoins(app));
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("+20", ((TextView) toast.findViewById(R.id.toastTv)).getText().toString());
        assertEquals(app.getString(R.string.load_everyday), ((TextView) toast.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void soundToggleAndVolumeKeys() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 6 so that the value restored after unmuting can be told apart from
        // zero or a default.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        FirstAcitivity home = TestEnv.home();
        // Muting drops the music volume to 0 and turns isSoundEnabled off; unmuting brings back
        // the 6.
        home.soundButton.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(home.isSoundEnabled());
        home.soundButton.performClick();
        assertEquals("the volume before muting comes back", 6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volume keys are consumed, so onKeyDown returns true, and each press moves the stream
        // by one step, here from 6 to 5.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Mute again while the volume is at 5.
        home.soundButton.performClick();
        assertTrue("volume up switches a muted game's sound back on",
                home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(home.isSoundEnabled());
        // The volume-up press that unmutes does not also raise the volume: it returns to the
        // remembered 5, and only the next press lifts it to 6.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("with sound on, volume up raises it", 6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        FirstAcitivity home = TestEnv.home();
        // Back only shows the exit dialog; the activity finishes after the positive button, and
        // not at once, hence the wait.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.exit_alert), shadowOf(dialog).getMessage().toString());
        assertFalse(home.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.runUntil(home::isFinishing);
    }

    @Test
    public void aboutDialogClosesAndOffersFeedback() throws Exception {
        FirstAcitivity home = TestEnv.home();
        // About opens a dialog; its feedback entry raises another alert, and its close button
        // hides the dialog.
        home.findViewById(R.id.aboutBtn).performClick();
        assertTrue(home.aboutDialog.isShowing());
        home.aboutLayout.findViewById(R.id.feedback).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        home.aboutLayout.findViewById(R.id.about_close).performClick();
        assertFalse(home.aboutDialog.isShowing());
    }

    @Test
    public void groupButtonOpensTheConfiguredPage() throws Exception {
        FirstAcitivity home = TestEnv.home();
        // The group button opens the web activity on the configured page, and that activity's back
        // button finishes it.
        home.findViewById(R.id.huancBtn).performClick();
        SeedWebActivity page = TestEnv.follow(home, SeedWebActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://img.example/group.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }
}
