/*
 * Tracks theme downloads as an ordered queue of theme ids, each with its own ThemeDownloadQueue,
 * and works on the theme at the head of that queue. It reports a theme's progress by counting .mp4
 * files in that theme's folder, and it fetches theme logo images into the same folders. On first
 * use, the constructor sets every unfinished row in the download table to control 2, then scans
 * all rows and removes records whose files no longer match. start and cancel are synchronized and
 * both finish by calling runNext, which sets currentId to the head theme, or to 0 when nothing is
 * queued.
 */
package com.ixraren.vas.guessvideo.service.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Button;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.guessvideo.c.DownloadInfo;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.service.database.DownloadTable;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues downloads per theme, with one ThemeDownloadQueue per theme id, and drives the theme at the
 * head of the queue. On construction it tidies the stored download rows.
 */
public class DownloadManager
{
    /**
     * Built from the external storage root when the class loads; each theme's files live in
     * gameDir/<themeId>.
     */
    public static final String baseDir = Environment.getExternalStorageDirectory().getPath() + "/guessvideo";
    public static final String gameDir = baseDir + "/scarygame";
    public static final String downloadDir = baseDir + "/download";

    private static DownloadManager instance;

    private Context context;
    /**
     * Kept in step with pendingIds: start adds a theme to both, and cancel removes it from both.
     */
    private ConcurrentHashMap<Integer, ThemeDownloadQueue> tasks;
    private ConcurrentLinkedQueue<Integer> pendingIds;
    /**
     * 0 means no theme is active; runNext and cancel write it, and it is public and read without
     * synchronization.
     */
    public int currentId;

    public static synchronized DownloadManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    private DownloadManager(Context context)
    {
        this.context = context;
        pendingIds = new ConcurrentLinkedQueue<Integer>();
        tasks = new ConcurrentHashMap<Integer, ThemeDownloadQueue>();
        // resetStatus runs before loadDownloads, so rows left with control 0 or 1 are set to 2
        // first; rows with any other control value are untouched.
        resetStatus();
        loadDownloads();
    }

    private void resetStatus()
    {
        ContentValues values = new ContentValues();
        values.put("control", 2);
        DownloadTable.getInstance(context).update(values, "control==1 OR control==0 OR control==2", null);
    }

    private void loadDownloads()
    {
        // Rows come in _id order; a null cursor (the query threw) or an empty result just closes
        // the cursor and returns.
        Cursor cursor = DownloadTable.getInstance(context).query(null, null, null, "_id");
        if (cursor != null && cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            do
            {
                try
                {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    downloadInfo.uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
                    downloadInfo.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    downloadInfo.themeId = cursor.getInt(cursor.getColumnIndexOrThrow("theme_id"));
                    downloadInfo.levelId = cursor.getInt(cursor.getColumnIndexOrThrow("level_id"));
                    downloadInfo.hint = cursor.getString(cursor.getColumnIndexOrThrow("hint"));
                    downloadInfo.fileName = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    downloadInfo.control = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
                    downloadInfo.totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
                    downloadInfo.currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
                    downloadInfo.startTime = cursor.getInt(cursor.getColumnIndexOrThrow("download_speed"));
                    downloadInfo.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
                    downloadInfo.appSid = cursor.getString(cursor.getColumnIndexOrThrow("app_sid"));
                    downloadInfo.appLink = cursor.getString(cursor.getColumnIndexOrThrow("app_link"));
                    downloadInfo.appPackage = cursor.getString(cursor.getColumnIndexOrThrow("app_package"));
                    downloadInfo.appFinishReport = cursor.getString(cursor.getColumnIndexOrThrow("app_finish_report"));
                    downloadInfo.appIcon = cursor.getString(cursor.getColumnIndexOrThrow("app_icon"));
                    downloadInfo.channelType = cursor.getString(cursor.getColumnIndexOrThrow("channel_type"));

                    // unfinished downloads: drop the record when the partial file is missing or out of sync
                    if (2 == downloadInfo.control || 1 == downloadInfo.control
                            || 0 == downloadInfo.control)
                    {
                        // The partial file sits beside the final one with a .ppd extension, e.g.
                        // "/g/7/a.mp4" becomes "/g/7/a.ppd". A null path, or a path with no dot
                        // (lastIndexOf gives -1), throws here; the catch below logs it and the row
                        // is kept.
                        String str = downloadInfo.fileName.substring(0, downloadInfo.fileName.lastIndexOf("."));
                        File file = new File(str + ".ppd");
                        // && binds tighter than ||, so the row is removed when the .ppd file is
                        // missing or its length differs from current_bytes; e.g. current_bytes
                        // 5000 with a 4096-byte file is removed.
                        if (file.exists() && file.length() != downloadInfo.currentBytes || !file.exists())
                        {
                            file.delete();
                            DownloadTable.getInstance(context).delete("_id==" + downloadInfo.id, null);
                        }
                    }
                    else
                    {
                        // Finished rows are checked at _data, the path the file was saved under.
                        File file = new File(downloadInfo.fileName);
                        // For a finished row, only the database record is deleted when the file is
                        // gone.
                        if (!file.exists())
                        {
                            DownloadTable.getInstance(context).delete("_id==" + downloadInfo.id, null);
                        }
                    }
                }
                catch (Exception e)
                {
                    // A failure on one row is logged, and the loop goes on to the next row.
                    DeviceReport.error(e.getMessage());
                }
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        else
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    public synchronized void start(int themeId)
    {
        // Starting a theme that is already queued creates no second queue and keeps its place in
        // line.
        if (!pendingIds.contains(themeId))
        {
            ThemeDownloadQueue queue = new ThemeDownloadQueue(context, themeId, this);
            pendingIds.add(themeId);
            tasks.put(themeId, queue);
        }
        
        // runNext runs on every start, even for a theme already queued, so the head theme's queue
        // receives startNext again.
        runNext();
    }

    public synchronized void cancel(int themeId)
    {
        // A theme is removed wherever it sits in the line, not only at the head, and its queue
        // gets cancelAll before the next theme is picked.
        pendingIds.remove(themeId);
        ThemeDownloadQueue queue = tasks.remove(themeId);
        if (queue != null)
        {
            queue.cancelAll();
        }
        
        // Clears currentId only if the cancelled theme was the active one; runNext then picks the
        // new head or leaves 0.
        if (currentId == themeId)
        {
            currentId = 0;
        }
        runNext();
    }

    public boolean isQueued(int themeId)
    {
        return pendingIds.contains(themeId);
    }

    public void deleteFiles(int themeId)
    {
        File file = new File(gameDir + "/" + themeId);
        GuessDataHelper.deleteRecursively(file);
    }

    /**
     * Not synchronized itself, but start and cancel call it while holding the manager's lock.
     */
    public void runNext()
    {
        if (pendingIds.isEmpty())
        {
            currentId = 0;
            return;
        }
        
        // peek does not remove the head; a theme leaves the line only through cancel, which this
        // method calls when the theme's queue has nothing left to do.
        currentId = pendingIds.peek();
        ThemeDownloadQueue queue = tasks.get(currentId);
        if (queue == null)
        {
            currentId = 0;
            return;
        }
        
        // An empty queue is cancelled here, and cancel calls runNext again, so several empty
        // queues in a row are dropped one after another through recursion.
        if (queue.getPendingCount() == 0)
        {
            cancel(queue.themeId);
            currentId = 0;
            return;
        }
        
        queue.startNext();
    }

    public int getProgress(int themeId)
    {
        // Progress is the number of .mp4 files times 100, divided by levelCount with integer
        // division and capped at 100; e.g. 7 files and 20 levels give 35. A missing folder gives
        // 0.
        int totalSize = GuessDataHelper.findThemeById(context, themeId).levelCount;
        File file = new File(gameDir + "/" + themeId);
        if (!file.exists() || !file.isDirectory())
        {
            return 0;
        }
        
        // Mp4Filter counts only finished .mp4 files, so .ppd partial files and logo images do not
        // add to progress.
        int progress = file.listFiles(new Mp4Filter(this)).length * 100 / totalSize;
        return progress > 100 ? 100 : progress;
    }

    public static void showProgress(Context context, int themeId, Button button)
    {
        int progress = DownloadManager.getInstance(context).getProgress(themeId);
        // At 100 only the text changes; the size and colour are set only in the in-progress case.
        if (progress == 100)
        {
            button.setText("删除");
            return;
        }
        
        button.setText("下载中 " + progress + "%");
        button.setTextSize(20);
        button.setTextColor(Color.WHITE);
    }

    /**
     * For each theme, saves the image at theme.logo into gameDir/<id>/ under the last segment of
     * the URL, and skips themes whose image already exists. Data is written to a .ppd file and
     * renamed only after the whole stream is read, so an interrupted fetch never leaves a file
     * under the final name and the same image is fetched again on the next call.
     */
    public void downloadFiles()
    {
        String baseName = null;
        ArrayList<Theme> themes = GuessDataHelper.loadThemes(context);
        int count = themes.size();
        for (int i = 0; i < count; i++)
        {
            Theme theme = themes.get(i);
            int index = theme.logo.lastIndexOf("/");
            String fileName = theme.logo.substring(index + 1);
            String dir = gameDir + "/" + theme.id + "/";
            if (!new File(dir + fileName).exists())
            {
                RandomAccessFile raf = null;
                InputStream is = null;
                try
                {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(theme.logo).openConnection();
                    // Each read may wait up to 10 seconds before it fails.
                    httpURLConnection.setReadTimeout(10000);
                    // A file name with no dot gives -1 and substring throws; the catch logs it and
                    // the loop moves on to the next theme.
                    index = fileName.lastIndexOf(".");
                    baseName = fileName.substring(0, index);
                    File file = new File(dir + baseName + ".ppd");
                    File dirFile = new File(dir);
                    if (!dirFile.isDirectory())
                    {
                        dirFile.mkdirs();
                    }
                    // A leftover partial file is deleted so writing starts on an empty file;
                    // RandomAccessFile would otherwise write from offset 0 and keep the old tail.
                    if (file.exists())
                    {
                        file.delete();
                    }
                    // "rws" mode writes both the content and the metadata to the device on every
                    // write.
                    raf = new RandomAccessFile(file, "rws");
                    is = httpURLConnection.getInputStream();
                    byte[] buffer = new byte[10 * 1024];
                    int length = -1;
                    while (-1 != (length = is.read(buffer)))
                    {
                        raf.write(buffer, 0, length);
                    }
                    file.renameTo(new File(dir + fileName));
                }
                catch (Exception e)
                {
                    DeviceReport.error(e.getMessage());
                }
                finally
                {
                    // Runs on both success and failure; a stream that was never opened is still
                    // null, and closeAll catches the resulting exception for that stream alone.
                    closeAll(is, raf);
                }
            }
        }
    }

    /**
     * Each stream is closed in its own try, so a failure on one still lets the rest close.
     */
    private void closeAll(Closeable... streams)
    {
        for (int i = 0; i < streams.length; i++)
        {
            try
            {
                streams[i].close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
