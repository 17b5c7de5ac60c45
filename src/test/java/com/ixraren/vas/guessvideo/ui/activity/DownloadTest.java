/*
 * Exercises theme downloads end to end: the pager's per-theme button, queueing and cancelling,
 * resuming a partial file, dropping stale rows when the manager starts, and the download manager
 * screen. Each test starts from TestEnv.reset and reaches a screen through helpers shared with
 * ThemeAndLevelTest. Because the manager works in the background, the tests wait with
 * TestEnv.runUntil before checking results. Results are checked as files under
 * DownloadManager.gameDir and as download-table rows, which kept() reads back as level:control
 * pairs in insertion order.
 */
package com.ixraren.vas.guessvideo.ui.activity;

import static com.ixraren.vas.guessvideo.ui.activity.ThemeAndLevelTest.page;
import static com.ixraren.vas.guessvideo.ui.activity.ThemeAndLevelTest.themes;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixraren.vas.guessvideo.TestEnv;
import com.ixraren.vas.guessvideo.kbds.R;
import com.ixraren.vas.guessvideo.service.database.DownloadTable;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Offline download of a theme's videos. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Application returned by TestEnv.reset, fresh for each test; it is used to reach the
     * DownloadManager and DownloadTable singletons.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.reset();
    }

    /**
     * Where a finished level video is stored; for example, video(2, 201) is gameDir +
     * "/2/201.mp4".
     */
    private static File video(int theme, int level) {
        return new File(DownloadManager.gameDir + "/" + theme + "/" + level + ".mp4");
    }

    /**
     * The download button on the pager's first page; it is looked up again on every call rather
     * than kept in a field.
     */
    private static Button download(ThemeSelectActivity pager) {
        return (Button) page(pager, 0).findViewById(R.id.theme_download_button);
    }

    @Test
    public void pagerButtonDownloadsThenDeletesAfterConfirmation() throws Exception {
        ThemeSelectActivity pager = themes(TestEnv.home());
        // The label goes through a fixed cycle: the offline-download text, the waiting text once
        // the theme is queued, the delete text once theme 2 reaches 100, and back to the first
        // text after deletion.
        assertEquals("离线下载", download(pager).getText().toString());
        download(pager).performClick();
        assertEquals("等待下载", download(pager).getText().toString());
        TestEnv.runUntil(() -> DownloadManager.getInstance(app).getProgress(2) == 100
                && "删除".contentEquals(download(pager).getText()));
        // Level 202's saved file must match the server's b.mp4 byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/video/b.mp4")),
                Files.readAllBytes(video(2, 202).toPath()));

        download(pager).performClick();
        // Deleting asks for confirmation first; the negative button must leave the files in place,
        // which is why 201's video still exists afterwards.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除离线文件吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(video(2, 201).exists());
        download(pager).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion is not immediate, so the test waits for the file to disappear before it checks
        // the label.
        TestEnv.runUntil(() -> !video(2, 201).exists());
        assertEquals("离线下载", download(pager).getText().toString());
    }

    @Test
    public void aQueuedThemeCancels() throws Exception {
        ThemeSelectActivity pager = themes(TestEnv.home());
        Button button = download(pager);
        // A second click while the theme is still queued cancels it: the label switches to the
        // continue text and the manager no longer reports theme 2 as queued.
        button.performClick();
        button.performClick();
        assertEquals("继续下载", button.getText().toString());
        assertFalse(DownloadManager.getInstance(app).isQueued(2));
    }

    @Test
    public void aStoppedDownloadResumesWithRange() throws Exception {
        TestEnv.home();
        byte[] whole = Files.readAllBytes(Paths.get("stubs/server/data/video/a.mp4"));
        // Theme 3 resumes from a server that ignores Range and sends the whole file.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This handler answers every path with 200 and the full body, whatever Range header the
        // request carries.
        plain.createContext("/", ex -> {
            ex.sendResponseHeaders(200, whole.length);
            ex.getResponseBody().write(whole);
            ex.close();
        });
        plain.start();
        // Theme 2 uses the server that TestEnv.home set up. The proxy port is pointed at the plain
        // server only at the end of the first pass, so theme 3 is the one that meets a server
        // ignoring Range. Both themes must still end with the whole file.
        for (int theme : new int[] {2, 3}) {
            new File(DownloadManager.gameDir + "/" + theme).mkdirs();
            // A 15000-byte partial file named after the level stands in for an interrupted
            // download; for theme 3 the name is "3/301.ppd".
            try (FileOutputStream part = new FileOutputStream(DownloadManager.gameDir + "/" + theme + "/"
                    + theme + "01.ppd")) {
                part.write(whole, 0, 15000);
            }
            // The row matches that partial file: control 1, current_bytes 15000, total_bytes the
            // full length, and level_id theme * 100 + 1, which gives 301 for theme 3.
            ContentValues row = new ContentValues();
            row.put("theme_id", theme);
            row.put("level_id", theme * 100 + 1);
            row.put("uri", "http://video.example/video/a.mp4");
            row.put("hint", video(theme, theme * 100 + 1).getPath());
            row.put("_data", video(theme, theme * 100 + 1).getPath());
            row.put("control", 1);
            row.put("total_bytes", whole.length);
            row.put("current_bytes", 15000);
            DownloadTable.getInstance(app).insert(row);
            // Forgetting the manager makes getInstance build a new one, which starts from the
            // table as it now stands, including the inserted row.
            TestEnv.forget(DownloadManager.class);

            DownloadManager.getInstance(app).start(theme);
            TestEnv.runUntil(() -> DownloadManager.getInstance(app).getProgress(theme) == 100);
            assertArrayEquals(whole, Files.readAllBytes(video(theme, theme * 100 + 1).toPath()));
            // Changing the proxy port at the end of a pass affects only the theme handled in the
            // next pass.
            System.setProperty("http.proxyPort", String.valueOf(plain.getAddress().getPort()));
        }
        // stop(0) shuts the server down without waiting for exchanges still in progress.
        plain.stop(0);
    }

    @Test
    public void startUpKeepsOnlyRowsWhoseFilesMatch() throws Exception {
        // Level 203's video is not an mp4; it is saved under another name.
        Path data = TestEnv.copyData();
        Path levels = data.resolve("levels_2.json");
        Files.write(levels, new String(Files.readAllBytes(levels), UTF_8).replace("c.mp4", "c.flv").getBytes(UTF_8));
        Files.copy(data.resolve("video/c.mp4"), data.resolve("video/c.flv"));
        TestEnv.home(data);
        DownloadManager downloads = DownloadManager.getInstance(app);
        downloads.start(2);
        // A currentId of 0 means nothing is downloading; when theme 2 finishes, all three of its
        // levels end with control 3.
        TestEnv.runUntil(() -> downloads.currentId == 0 && kept().equals("201:3 202:3 203:3 "));
        // Deleting 202's finished file leaves its row pointing at a file that no longer exists.
        video(2, 202).delete();
        for (int theme : new int[] {3, 4}) {
            // Starting a theme and cancelling it at once leaves one row each for 301 and 401, both
            // with control 2.
            downloads.start(theme);
            downloads.cancel(theme);
        }
        TestEnv.runUntil(() -> kept().equals("201:3 202:3 203:3 301:2 401:2 "));
        // Once 401's partial file is deleted, its row no longer matches a file either.
        new File(DownloadManager.gameDir + "/4/401.ppd").delete();
        TestEnv.forget(DownloadManager.class);
        // The new manager drops mismatched rows as soon as it is created: the 202 and 401 rows go,
        // while 201, 203 and 301 stay because their files are still there.
        DownloadManager restarted = DownloadManager.getInstance(app);
        assertEquals("201:3 203:3 301:2 ", kept());
        restarted.start(2);
        TestEnv.runUntil(() -> restarted.currentId == 0);
        // Restarting theme 2 fetches only 202, and its new row comes last in _id order.
        assertEquals("only the missing video is fetched again", "201:3 203:3 301:2 202:3 ", kept());
    }

    @Test
    public void managerListLabelsRowsAndStartsDownloads() throws Exception {
        TestEnv.home();
        new File(DownloadManager.gameDir + "/3").mkdirs();
        // A five-byte file for level 301 leaves theme 3 partly downloaded.
        Files.write(video(3, 301).toPath(), new byte[5]);
        DownloadManagerActivity list = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent(app, DownloadManagerActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.download_list);
        // The rows fill in over time; at least three must exist for the checks below.
        TestEnv.runUntil(() -> rows.getChildCount() >= 3);
        // The first row shows no download button at all.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.download_bt).getVisibility());
        Button partly = (Button) rows.getChildAt(1).findViewById(R.id.download_bt);
        assertEquals("继续下载", partly.getText().toString());
        Button progress = new Button(list);
        // showProgress writes its label into any button; with one theme-3 video file on disk, the
        // label reads 33%.
        DownloadManager.showProgress(list, 3, progress);
        assertEquals("下载中 33%", progress.getText().toString());
        Button notStarted = (Button) rows.getChildAt(2).findViewById(R.id.download_bt);
        assertEquals("离线下载", notStarted.getText().toString());
        // Row 2 belongs to theme 4, so clicking it is confirmed by theme 4's progress reaching
        // 100.
        notStarted.performClick();
        TestEnv.runUntil(() -> DownloadManager.getInstance(app).getProgress(4) == 100);
        list.findViewById(R.id.back_button).performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * Reads every download row, ordered by _id, as "level:control " with a trailing space. An
     * empty table gives "", and any expected string must include the final space.
     */
    private String kept() {
        Cursor c = DownloadTable.getInstance(app).query(new String[] {"level_id", "control"}, null, null, "_id");
        StringBuilder kept = new StringBuilder();
        while (c.moveToNext()) {
            kept.append(c.getInt(0)).append(':').append(c.getInt(1)).append(' ');
        }
        c.close();
        return kept.toString();
    }
}
