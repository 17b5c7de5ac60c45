/*
 * Robolectric tests of the collection grid and the pages it opens: SeedListActivity shows a poster
 * for each cleared level and a lock for the rest, SeedDetailActivity shows a level's text and
 * links to SeedWebActivity and VideoViewActivity, and WebViewActivity, MallActivity and
 * VideoViewActivity handle back presses and touches. Activities are opened directly through open()
 * with the extras they read; where server data is needed, TestEnv.home() fills the database and
 * files from the local game server first.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixraren.vas.guessvideo.TestEnv;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.utils.GameUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The collection, the web and video pages. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAndPagesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.reset();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setClass points the given intent at the activity, and setup() runs it through to
        // resumed.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    @Test
    public void collectionShowsClearedPostersAndTheirDetails() throws Exception {
        TestEnv.home();
        // Level 1 of theme 2 is marked cleared; the other two levels stay locked.
        GuessDataHelper.markLevelCleared(app, 2, 1);
        SeedListActivity list = open(SeedListActivity.class, new Intent().putExtra("theme", 2));
        GridView grid = (GridView) list.findViewById(R.id.seed_grid);
        // The grid's cells appear only after the main looper runs, so the test waits for all
        // three.
        TestEnv.runUntil(() -> grid.getChildCount() == 3);
        ImageView poster = (ImageView) grid.getChildAt(0).findViewById(R.id.seed_img);
        TestEnv.runUntil(() -> poster.getDrawable() != null);
        // An intrinsic width of 64 shows the drawable is the server's image, not a local resource.
        assertEquals("the poster came from the server", 64, poster.getDrawable().getIntrinsicWidth());
        assertEquals(R.drawable.seed_lock, shadowOf(((ImageView) grid.getChildAt(1).findViewById(R.id.seed_img))
                .getDrawable()).getCreatedFromResId());
        // Clicking a locked cell must start nothing.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertNull("a locked level has no details", shadowOf(list).peekNextStartedActivity());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SeedDetailActivity detail = TestEnv.follow(list, SeedDetailActivity.class);
        assertEquals("导演：某某 主演：某某\n上映：2003年\n咒怨是一部恐怖片。",
                ((TextView) detail.findViewById(R.id.seed_detail)).getText().toString());
        // seed_more stays hidden until the level's sequence is in the TIDBIT_ID list.
        assertEquals(View.GONE, detail.findViewById(R.id.seed_more).getVisibility());
        detail.findViewById(R.id.seed_play).performClick();
        SeedWebActivity more = TestEnv.follow(detail, SeedWebActivity.class);
        assertEquals("http://img.example/intro/2.html", shadowOf((WebView) more.findViewById(R.id.webview)).getLastLoadedUrl());

        Level level = GuessDataHelper.loadLevel(app, 2, 1);
        // Adding the level's sequence to that list makes seed_more visible, and clicking it opens
        // the tidbit video.
        GameUtils.appendToList(app, PrefKeys.TIDBIT_ID, level.sequence + "");
        SeedDetailActivity bought = open(SeedDetailActivity.class, new Intent().putExtra("level", level));
        bought.findViewById(R.id.seed_more).performClick();
        VideoViewActivity tidbit = TestEnv.follow(bought, VideoViewActivity.class);
        assertEquals(level.tidbitUrl, shadowOf((VideoView) tidbit.findViewById(R.id.videoview)).getVideoURIString());

        // A chain sound that can't be prepared leaves the list silent when dragged.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        SeedListActivity silent = open(SeedListActivity.class, new Intent().putExtra("theme", 2));
        GridView seeds = (GridView) silent.findViewById(R.id.seed_grid);
        // The start of a touch scroll is where the sound would play; with no media info the test
        // only requires that this call does not throw.
        shadowOf(seeds).getOnScrollListener().onScrollStateChanged(seeds, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    @Test
    public void webPagesLoadAndGoBack() throws Exception {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", "http://img.example/intro/2.html"));
        assertEquals("http://img.example/intro/2.html", shadowOf(page.webView).getLastLoadedUrl());
        // Two history entries give the web view a page to go back to, so the back key is consumed
        // and goBack is called once.
        shadowOf(page.webView).pushEntryToHistory("http://img.example/intro/2.html");
        shadowOf(page.webView).pushEntryToHistory("http://img.example/intro/3.html");
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        page.findViewById(R.id.backBtn).performClick();
        assertTrue(page.isFinishing());

        MallActivity mall = open(MallActivity.class, new Intent());
        // Only checks that the mall loaded some URL.
        assertNotNull(shadowOf(mall.webView).getLastLoadedUrl());
        mall.findViewById(R.id.backBtn).performClick();
        assertTrue(mall.isFinishing());

        // With only a title and no url extra, the page finishes at once and toasts the network
        // message.
        SeedWebActivity empty = open(SeedWebActivity.class, new Intent().putExtra("title", "douban"));
        assertTrue(empty.isFinishing());
        assertEquals("亲，网络暂时不可用\n请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPagePlaysShowsItsBarAndCloses() throws Exception {
        VideoViewActivity video = open(VideoViewActivity.class, new Intent().putExtra("url", "http://video.example/tidbit/t.mp4"));
        VideoView view = (VideoView) video.findViewById(R.id.videoview);
        // Playback has started on open, since TestEnv's media info lets the player prepare without
        // delay.
        assertTrue(view.isPlaying());
        // A touch on the video shows the bar, seen as an animation set on rootLayout.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(video.rootLayout.getAnimation());
        video.findViewById(R.id.backBtn).performClick();
        assertTrue(video.isFinishing());
    }
}
