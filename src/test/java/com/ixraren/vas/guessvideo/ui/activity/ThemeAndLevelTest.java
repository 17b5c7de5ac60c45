/*
 * Tests the theme pager and the level grid, and provides the themes, page and tap helpers that the
 * other activity tests import. Pager pages are found by their laid-out position, so callers wait
 * with runUntil until a page exists before reading it. Themes unlock in order: only the first
 * theme not yet cleared has an enabled logo, and clearing a theme through GuessDataHelper unlocks
 * the next one. The grid shows a theme's levels, some locked, and fetches them itself when the
 * start-up sync could not.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.vas.guessvideo.TestEnv;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Theme pager and level grid. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndLevelTest {
    /**
     * Application returned by TestEnv.reset, fresh for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.reset();
    }

    /**
     * Presses start on the home screen, follows to the pager and waits until page 0 has been laid
     * out.
     */
    static ThemeSelectActivity themes(FirstAcitivity home) throws Exception {
        home.findViewById(R.id.start_button).performClick();
        ThemeSelectActivity pager = TestEnv.follow(home, ThemeSelectActivity.class);
        TestEnv.runUntil(() -> page(pager, 0) != null);
        return pager;
    }

    /** The page view at a pager position; pages lie side by side, a pager's width apart. */
    static View page(ThemeSelectActivity activity, int position) {
        ViewPager pager = activity.pager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Before layout the width is 0 and no child matches, so null is returned; a page that
            // has not been created yet also gives null. For a pager 480 pixels wide, position 2 is
            // the child whose left edge is at 960.
            if (pager.getWidth() > 0 && child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        return null;
    }

    /** A tap: a disabled view ignores it. */
    static void tap(View view) {
        // performClick would fire even on a disabled view, so this check plays the part the touch
        // system would.
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    @Test
    public void pagerLocksArrowsAndOpensAThemesGrid() throws Exception {
        ThemeSelectActivity pager = themes(TestEnv.home());
        // With nothing cleared, item 0 is shown and the left arrow is disabled on the first page.
        assertEquals("the first theme not cleared opens first", 0, pager.pager.getCurrentItem());
        assertFalse(pager.leftButton.isEnabled());
        assertTrue(pager.rightButton.isEnabled());
        assertTrue(page(pager, 0).findViewById(R.id.theme_logo).isEnabled());
        assertFalse("later themes are locked", page(pager, 1).findViewById(R.id.theme_logo).isEnabled());
        // Tapping a locked logo starts no activity.
        tap(page(pager, 1).findViewById(R.id.theme_logo));
        assertNull(shadowOf(pager).peekNextStartedActivity());

        // The right arrow moves one page, plays the page sound and enables the left arrow.
        pager.rightButton.performClick();
        TestEnv.runUntil(() -> pager.pager.getCurrentItem() == 1 && pager.leftButton.isEnabled());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(pager.pageSound).getState());
        // At the last item, 5, the right arrow is disabled.
        pager.pager.setCurrentItem(5);
        TestEnv.runUntil(() -> !pager.rightButton.isEnabled());

        tap(page(pager, 0).findViewById(R.id.theme_logo));
        // Page 0 holds theme 2.
        LevelGridActivity grid = TestEnv.follow(pager, LevelGridActivity.class);
        assertEquals(2, grid.theme.id);
        // Destroying the pager releases the page sound.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(pager);
        assertEquals("the page sound is released", ShadowMediaPlayer.State.END, shadowOf(pager.pageSound).getState());
    }

    @Test
    public void aClearedThemeUnlocksTheNext() throws Exception {
        ThemeSelectActivity pager = themes(TestEnv.home());
        tap(page(pager, 0).findViewById(R.id.theme_logo));
        Intent grid = shadowOf(pager).getNextStartedActivity();
        // After theme 2 is marked cleared and its grid returns result code 2, the pager moves to
        // item 1 with that logo enabled, while page 2 stays locked.
        GuessDataHelper.markThemeCleared(app, 2);
        shadowOf(pager).receiveResult(grid, 2, null);
        TestEnv.runUntil(() -> pager.pager.getCurrentItem() == 1 && page(pager, 1) != null);
        assertTrue(page(pager, 1).findViewById(R.id.theme_logo).isEnabled());
        assertFalse(page(pager, 2).findViewById(R.id.theme_logo).isEnabled());
    }

    @Test
    public void offlineWithoutThemesSaysNoNetwork() throws Exception {
        FirstAcitivity home = TestEnv.home();
        // With the database deleted and the network off there are no themes: start shows the
        // no-network dialog and opens no activity, and the dialog's positive button closes it.
        app.deleteDatabase("pptv.vas.guess.scary.db");
        TestEnv.reset();
        TestEnv.setOnline(false);
        home.findViewById(R.id.start_button).performClick();
        Dialog dialog = TestEnv.latestDialog();
        assertEquals("无网络", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(home).peekNextStartedActivity());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gridNumbersLocksMarksTidbitsAndOpensLevels() throws Exception {
        ThemeSelectActivity pager = themes(TestEnv.home());
        tap(page(pager, 0).findViewById(R.id.theme_logo));
        LevelGridActivity grid = TestEnv.follow(pager, LevelGridActivity.class);
        GridView cells = (GridView) grid.findViewById(R.id.level_grid);
        // Theme 2 has three levels.
        TestEnv.runUntil(() -> cells.getChildCount() == 3);
        // Level 1 shows its number drawable and a tidbit marker; level 2 shows the lock and does
        // not open when clicked.
        assertEquals(R.drawable.level_1, shadowOf(((ImageView) cells.getChildAt(0).findViewById(R.id.level_item_num))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, cells.getChildAt(0).findViewById(R.id.level_item_tidbit).getVisibility());
        assertEquals(R.drawable.level_locked, shadowOf(((ImageView) cells.getChildAt(1).findViewById(R.id.level_item_num))
                .getDrawable()).getCreatedFromResId());
        cells.getChildAt(1).findViewById(R.id.level_item_button).performClick();
        assertNull("a locked level does not open", shadowOf(grid).peekNextStartedActivity());
        cells.getChildAt(0).findViewById(R.id.level_item_button).performClick();
        GuessDetailActiviy detail = TestEnv.follow(grid, GuessDetailActiviy.class);
        assertEquals(201, detail.level.id);
        // The seed button opens the collection holding all three of the theme's levels.
        grid.findViewById(R.id.seed_button).performClick();
        SeedListActivity seeds = TestEnv.follow(grid, SeedListActivity.class);
        assertEquals(3, seeds.themeLevels.size());
    }

    @Test
    public void aDownloadThemeFetchesItsLevels() throws Exception {
        // Deleting levels_6.json from a copied data folder before home opens means the start-up
        // sync misses that theme's levels.
        Path data = TestEnv.copyData();
        Path levels = data.resolve("levels_6.json");
        byte[] saved = Files.readAllBytes(levels);
        Files.delete(levels);
        FirstAcitivity home = TestEnv.home(data);
        assertTrue("the sync could not fetch the last theme's levels", GuessDataHelper.loadLevels(app, 6).isEmpty());
        // Restoring the file and clearing theme 5 unlocks page 4, whose grid must fetch its levels
        // itself; the progress view hides once three levels have loaded.
        Files.write(levels, saved);
        GuessDataHelper.markThemeCleared(app, 5);

        ThemeSelectActivity pager = themes(home);
        pager.pager.setCurrentItem(4);
        TestEnv.runUntil(() -> page(pager, 4) != null);
        tap(page(pager, 4).findViewById(R.id.theme_logo));
        LevelGridActivity grid = TestEnv.follow(pager, LevelGridActivity.class);
        TestEnv.runUntil(() -> grid.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(3, grid.levels.size());
    }
}
