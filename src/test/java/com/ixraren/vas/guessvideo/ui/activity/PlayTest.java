/*
 * Plays a level through GuessDetailActiviy: the choices, when the video starts, passing and
 * failing, the exclude, introduction and tidbit helpers, results passed back up to the grid and
 * the pager, and the share reward. openFirstLevel walks from home through the pager and the grid
 * into theme 2's first level. It keeps those activities and both intents in fields so later steps
 * can send activity results back up the chain. Coins start at 200, and the totals below work out
 * to 10 for a pass, 50 per wrong answer, 30 per exclusion, 10 for the first introduction, 200 for
 * the first tidbit and 100 for a share.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import static com.ixraren.vas.guessvideo.ui.activity.ThemeAndLevelTest.page;
import static com.ixraren.vas.guessvideo.ui.activity.ThemeAndLevelTest.tap;
import static com.ixraren.vas.guessvideo.ui.activity.ThemeAndLevelTest.themes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixraren.vas.guessvideo.TestEnv;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;
import com.ixraren.vas.guessvideo.utils.GameUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Playing a level, helpers, sharing a level. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private Application app;
    /**
     * These four fields are filled by openFirstLevel; the intents are peeked before follow so they
     * can be given to receiveResult later.
     */
    private ThemeSelectActivity pager;
    private LevelGridActivity grid;
    private Intent gridIntent;
    private Intent levelIntent;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.reset();
    }

    /**
     * Opens theme 2's first level: taps the first page's logo, waits for the grid's cells, clicks
     * cell 0 and returns the level activity.
     */
    private GuessDetailActiviy openFirstLevel() throws Exception {
        pager = themes(TestEnv.home());
        tap(page(pager, 0).findViewById(R.id.theme_logo));
        gridIntent = shadowOf(pager).peekNextStartedActivity();
        grid = TestEnv.follow(pager, LevelGridActivity.class);
        GridView cells = (GridView) grid.findViewById(R.id.level_grid);
        TestEnv.runUntil(() -> cells.getChildCount() > 0);
        cells.getChildAt(0).findViewById(R.id.level_item_button).performClick();
        levelIntent = shadowOf(grid).peekNextStartedActivity();
        return TestEnv.follow(grid, GuessDetailActiviy.class);
    }

    /**
     * Clicks the first choice whose text equals the answer when right is true, or the first choice
     * that differs when it is false; if no choice fits, nothing is clicked. The item click passes
     * a null view, so the grid's listener must work from the position alone.
     */
    private static void answer(GuessDetailActiviy detail, boolean right) {
        for (int i = 0; i < detail.choiceAdapter.getCount(); i++) {
            if (detail.choiceAdapter.getAnswerText(i).equals(detail.level.answer) == right) {
                detail.choiceGrid.performItemClick(null, i, i);
                return;
            }
        }
    }

    /**
     * Checks the latest dialog's title including its spaces, so a spaced title such as "排   除"
     * must match exactly.
     */
    private static Dialog dialogTitled(String title) {
        Dialog dialog = TestEnv.latestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        return dialog;
    }

    private static void confirm(String title) {
        dialogTitled(title).findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void rightAnswerPassesPaysOnceAndOpensTheNextLevel() throws Exception {
        GuessDetailActiviy detail = openFirstLevel();
        assertEquals(4, detail.choiceAdapter.getCount());
        for (int i = 0; i < 4; i++) {
            // The choices are labelled A. through D., in order.
            assertEquals("ABCD".charAt(i) + ".", detail.answerList.get(i).getFirst());
        }
        // Over a mobile network the video waits for the player's consent.
        VideoView video = (VideoView) detail.findViewById(R.id.videoview);
        // The video points at the remote URI and does not play until the notice dialog is
        // confirmed.
        assertEquals("http://video.example/video/a.mp4", shadowOf(video).getVideoURIString());
        assertFalse(video.isPlaying());
        confirm("注 意");
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        answer(detail, true);
        // Passing shows the barrier popup, marks 201 cleared and opens the next level in the
        // stored data.
        assertTrue(detail.barrierDialog.isShowing());
        View popup = detail.barrierDialog.getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.defeatTv)).getText().toString().startsWith("击败了全国"));
        assertEquals("第 1 关", ((TextView) popup.findViewById(R.id.barrierTitleTv)).getText().toString());
        assertTrue(GuessDataHelper.loadLevel(app, 2, 1).isCleared);
        assertTrue("the next level is opened", GuessDataHelper.loadLevels(app, 2).get(1).opened);
        detail.barrierDialog.getContentView().findViewById(R.id.nextImgbtn).performClick();
        // Next pays 10, taking the total from 200 to 210, and loads 202 in the same activity.
        assertEquals(210, GameUtils.getCoins(app));
        assertEquals(202, detail.level.id);

        // Playing a passed level again pays nothing.
        GuessDetailActiviy again = Robolectric.buildActivity(GuessDetailActiviy.class, levelIntent).setup().get();
        answer(again, true);
        again.barrierDialog.getContentView().findViewById(R.id.nextImgbtn).performClick();
        assertEquals(210, GameUtils.getCoins(app));
    }

    @Test
    public void wrongAnswerCostsCoinsAndOffersTheEarnScreen() throws Exception {
        GuessDetailActiviy detail = openFirstLevel();
        // One exclusion first costs 30, taking the total from 200 to 170.
        detail.findViewById(R.id.payBtn).performClick();
        confirm("排   除");
        // Each wrong answer costs 50: 170 drops to 120, 70 and 20, then to 0 rather than -30
        // because the balance never goes below zero. While coins remain, the failure dialog leads
        // to the earn screen.
        for (int coins : new int[] {120, 70, 20, 0}) {
            answer(detail, false);
            assertEquals("coins never go below zero", coins, GameUtils.getCoins(app));
            confirm("失  败");
            TestEnv.follow(detail, EarnActivity.class);
        }
        // At 0 coins a wrong answer shows the work dialog instead, which also leads to the earn
        // screen.
        answer(detail, false);
        confirm("打  工");
        TestEnv.follow(detail, EarnActivity.class);
    }

    @Test
    public void excludeCostsAndStopsAtTheAnswer() throws Exception {
        GuessDetailActiviy detail = openFirstLevel();
        // Each exclusion removes one wrong choice, going from 4 to 3, 2 and then 1, at 30 coins
        // each, so 200 falls to 110; the last choice left is the answer.
        for (int left = 3; left >= 1; left--) {
            detail.findViewById(R.id.payBtn).performClick();
            confirm("排   除");
            assertEquals(left, detail.choiceAdapter.getCount());
        }
        assertEquals(detail.level.answer, detail.choiceAdapter.getAnswerText(0));
        assertEquals(110, GameUtils.getCoins(app));
        // Once only the answer remains, another exclusion is refused with a toast and nothing is
        // charged.
        detail.findViewById(R.id.payBtn).performClick();
        confirm("排   除");
        assertEquals("已排除完所有答案", ShadowToast.getTextOfLatestToast());
        assertEquals(110, GameUtils.getCoins(app));
    }

    @Test
    public void introductionAndTidbitArePaidOnceThenFree() throws Exception {
        GuessDetailActiviy detail = openFirstLevel();
        // Sharing first raises the total to 300 so both helpers can be paid for.
        detail.findViewById(R.id.shareBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        detail.findViewById(R.id.helpBtn).performClick();
        // The first introduction costs 10, taking 300 to 290; the second opens without a dialog
        // and costs nothing.
        confirm("介  绍");
        WebViewActivity intro = TestEnv.follow(detail, WebViewActivity.class);
        assertEquals("http://img.example/intro/2.html", intro.url);
        detail.findViewById(R.id.helpBtn).performClick();
        TestEnv.follow(detail, WebViewActivity.class);
        assertEquals(290, GameUtils.getCoins(app));

        // The tidbit costs 200, taking 290 to 90; after that it is free, as the second follow
        // without a dialog shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.more_btn).getVisibility());
        detail.findViewById(R.id.more_btn).performClick();
        confirm("更  多");
        VideoViewActivity tidbit = TestEnv.follow(detail, VideoViewActivity.class);
        assertEquals("http://video.example/tidbit/t.mp4",
                shadowOf((VideoView) tidbit.findViewById(R.id.videoview)).getVideoURIString());
        detail.findViewById(R.id.more_btn).performClick();
        TestEnv.follow(detail, VideoViewActivity.class);
        assertEquals(90, GameUtils.getCoins(app));

        // The collection shows the bought tidbit once the level is cleared.
        answer(detail, true);
        // The level is reloaded from storage so the collection screen sees the tidbit bought
        // earlier.
        Intent seed = new Intent(app, SeedDetailActivity.class).putExtra("level", GuessDataHelper.loadLevel(app, 2, 1));
        SeedDetailActivity info = Robolectric.buildActivity(SeedDetailActivity.class, seed).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.seed_more).getVisibility());
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFileAtOnce() throws Exception {
        // The theme's videos are downloaded before the level is opened.
        TestEnv.startServer();
        GuessDataHelper.syncThemes(app);
        DownloadManager.getInstance(app).start(2);
        TestEnv.runUntil(() -> DownloadManager.getInstance(app).getProgress(2) == 100);
        GuessDetailActiviy detail = openFirstLevel();
        VideoView video = (VideoView) detail.findViewById(R.id.videoview);
        // The URI is the local file, and playback starts at once with no network notice.
        assertEquals(DownloadManager.gameDir + "/2/201.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void encyclopediaBackAndTheFinishedTheme() throws Exception {
        GuessDetailActiviy detail = openFirstLevel();
        answer(detail, true);
        // The encyclopedia link opens the theme's intro page.
        detail.barrierDialog.getContentView().findViewById(R.id.baikeDetailTv).performClick();
        assertEquals("http://img.example/intro/2.html",
                TestEnv.follow(detail, WebViewActivity.class).getIntent().getStringExtra("url"));
        // After a pass, back returns false and moves on to level 202.
        assertFalse("Back after a pass goes on", detail.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(202, detail.level.id);
        // Passing 202 and then 203 completes the theme.
        answer(detail, true);
        detail.barrierDialog.getContentView().findViewById(R.id.nextImgbtn).performClick();
        answer(detail, true);
        detail.barrierDialog.getContentView().findViewById(R.id.nextImgbtn).performClick();

        // The last pass starts BarrierPassActivity, finishes the level activity and marks theme 2
        // cleared.
        Intent tipIntent = shadowOf(detail).getNextStartedActivity();
        assertTrue(detail.isFinishing());
        assertTrue(GuessDataHelper.findThemeById(app, 2).isCleared);
        BarrierPassActivity pass = Robolectric.buildActivity(BarrierPassActivity.class, tipIntent).setup().get();
        // After five seconds of looper time, the pass screen shows the theme's goal tips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(GuessDataHelper.findThemeById(app, 2).goalTips, pass.passTv.getText().toString());

        // Results travel back up: the grid finishes on the level's result code, and the pager,
        // given the grid's code, enables page 1's logo.
        shadowOf(grid).receiveResult(levelIntent, shadowOf(detail).getResultCode(), null);
        assertTrue(grid.isFinishing());
        shadowOf(pager).receiveResult(gridIntent, shadowOf(grid).getResultCode(), null);
        TestEnv.runUntil(() -> page(pager, 1) != null && page(pager, 1).findViewById(R.id.theme_logo).isEnabled());
    }

    @Test
    public void sharingRewardsOnceADay() throws Exception {
        GuessDetailActiviy detail = openFirstLevel();
        detail.findViewById(R.id.shareBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a cancelled share pays nothing", 200, GameUtils.getCoins(app));
        detail.findViewById(R.id.shareBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The first share target pays 100, taking 200 to 300; a second share the same day pays
        // nothing, even through another target.
        assertEquals(300, GameUtils.getCoins(app));
        detail.findViewById(R.id.shareBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(300, GameUtils.getCoins(app));
    }
}
