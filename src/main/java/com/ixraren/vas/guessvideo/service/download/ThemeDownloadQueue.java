/*
 * Downloads the videos of one theme's levels one after another. The constructor fills a queue with
 * the theme's levels, leaving out those already finished on disk; startNext then starts a
 * DownloadTask on a new thread for the head of the queue. Each task keeps its progress in
 * DownloadTable (byte counts, file path and control state), streams into a .ppd file that resumes
 * with an HTTP Range request, and reports each stage by broadcast. In its finally block the task
 * removes the head, clears itself and calls startNext again, so the chain runs until the queue
 * empties or is cleared.
 */
package com.ixraren.vas.guessvideo.service.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.guessvideo.c.DownloadInfo;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.service.database.DownloadTable;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Download queue for one theme. It runs at most one DownloadTask at a time and passes control to
 * callback.runNext() once the queue is empty.
 */
public class ThemeDownloadQueue {
	/**
	 * Levels still to download; the head is the level the running task works on.
	 */
	private ConcurrentLinkedQueue<Level> pending;

	/**
	 * Volatile because the worker thread clears it while other threads read it in cancelAll and
	 * startNext; a non-null value means a download is running.
	 */
	private volatile DownloadTask task;
	/**
	 * Its runNext is called whenever startNext finds nothing to start.
	 */
	private DownloadManager callback;

	private Context context;
	public int themeId;

	public ThemeDownloadQueue(Context context, int themeId,
			DownloadManager callback) {
		this.context = context;
		this.themeId = themeId;
		this.callback = callback;
		// The queue must exist before loadPending() fills it.
		pending = new ConcurrentLinkedQueue<Level>();
		loadPending();
	}

	@SuppressWarnings("deprecation")
	private void loadPending() {
		ArrayList<Level> levels = GuessDataHelper.loadLevels(context, themeId);
		// finished downloads whose video file is gone are removed from the table
		Cursor cursor = DownloadTable.getInstance(context).query(null,
				"control==3 AND theme_id==" + themeId,
				null, "_id");
		// A null or empty cursor means no finished rows, so every loaded level stays pending.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				Level level = new Level();
				level.id = cursor.getInt(cursor.getColumnIndexOrThrow("level_id"));
				// Finished files live at the row's "hint" path, e.g. gameDir/5/12.mp4 for theme 5
				// and level 12.
				File file = new File(cursor.getString(cursor.getColumnIndexOrThrow("hint")));
				if (file.exists()) {
					// Removal goes through Level.equals. The Level built here carries only the id.
					levels.remove(level);
				} else {
					// Because the row is deleted and the level stays in the list, a new task for
					// it inserts a fresh row and downloads from byte 0.
					DownloadTable.getInstance(context).delete("theme_id==" + themeId + " AND level_id==" + level.id,
							null);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		for (Level l : levels) {
			pending.add(l);
		}
	}

	public void cancelAll() {
		// With no running task, nothing is cleared. The queue is emptied before cancelling, so
		// when the task ends its startNext() reaches callback.runNext().
		if (task != null) {
			pending.clear();
			task.cancel();
		}
	}

	public int getPendingCount() {
		return pending.size();
	}

	/**
	 * The head is only peeked. It stays queued, and counted by getPendingCount(), until the task's
	 * finally block polls it. callback.runNext() fires whenever the queue is empty, even while a
	 * task is still set.
	 */
	public void startNext() {
		// Example: with two queued levels and no task, the first call starts a thread for the
		// first level; a second call while it runs does nothing, because task is set and the queue
		// is not empty.
		if (task == null && !pending.isEmpty()) {
			task = new DownloadTask(pending.peek());
			// The task is assigned before its thread starts, so a later call on the same thread
			// sees it set and starts nothing.
			new Thread(task).start();
		} else {
			if (task == null || pending.isEmpty()) {
				callback.runNext();
			}
		}
	}

	/**
	 * Runs one level's download on a worker thread. Its constructor runs on the caller's thread
	 * and reads or inserts the table row there.
	 */
	private class DownloadTask implements Runnable {
		private DownloadInfo info;
		private Level level;
		/**
		 * Volatile so that the flag set by cancel on another thread is seen by the read loop.
		 */
		private volatile boolean cancelled;

		public DownloadTask(Level level) {
			this.level = level;
			info = new DownloadInfo();
			info.themeId = level.themeId;
			info.levelId = level.id;
			info.uri = level.videoUrl;
			info.title = level.title;

			Cursor c = DownloadTable.getInstance(context).query(null,
					"theme_id==" + this.level.themeId + " AND "
							+ "level_id==" + this.level.id,
					null, "_id");
			// An existing row resumes from its stored byte counts and "hint" path. Otherwise a new
			// row is inserted with a freshly built path.
			if (c != null && c.getCount() != 0) {
				c.moveToFirst();
				info.currentBytes = c.getLong(c
						.getColumnIndexOrThrow("current_bytes"));
				info.totalBytes = c.getLong(c
						.getColumnIndexOrThrow("total_bytes"));
				info.fileName = c.getString(c
						.getColumnIndexOrThrow("hint"));
			} else {
				info.fileName = buildFilePath(info);
				ContentValues values = new ContentValues();
				values.put("theme_id", this.level.themeId);
				values.put("level_id", this.level.id);
				values.put("uri", this.level.videoUrl);
				values.put("title", this.level.title);
				values.put("hint", info.fileName);
				// The path is stored both as hint, which resume and loadPending read back, and as
				// _data.
				values.put("_data", info.fileName);
				DownloadTable.getInstance(context).insert(values);
			}
			if (c != null)
				c.close();
		}

		@Override
		public void run() {
			DownloadInfo info = this.info;

			// One Intent is reused for every broadcast. Each send overwrites action, theme and
			// level, while the speed and info extras added during progress stay on later
			// broadcasts.
			Intent broadcast = new Intent();
			broadcast.setAction("download_action");
			// Broadcast "action" codes: 0 started, 1 cancelled, 2 finished, 3 failed, 4 progress.
			broadcast.putExtra("action", 0);
			broadcast.putExtra("theme", level.themeId);
			broadcast.putExtra("level", level.id);
			context.sendBroadcast(broadcast);

			RandomAccessFile tempFile = null;
			InputStream raw = null;

			// Creates the theme folder, which is the part of fileName before its last slash, such
			// as gameDir/5 for gameDir/5/12.mp4.
			File f = new File(info.fileName.substring(0,
					info.fileName.lastIndexOf("/")));
			if (!f.isDirectory())
				f.mkdirs();
			try {
				URL url = new URL(info.uri);
				// A stored total of zero or less means the size is still unknown. A first request
				// fetches it and sets control 1. A non-200 reply sets control 4, which is also
				// written by the exception path.
				if (info.totalBytes <= 0) {
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setConnectTimeout(3000);
					int rc = con.getResponseCode();
					if (rc != HttpURLConnection.HTTP_OK) {
						con.disconnect();
						ContentValues file_values = new ContentValues();
						file_values.put("control", 4);
						DownloadTable.getInstance(context).update(
								file_values,
								"level_id==" + info.levelId + " AND "
										+ "theme_id" + "==" + info.themeId,
								null);

						broadcast.setAction("download_action");
						broadcast.putExtra("action", 3);
						broadcast.putExtra("theme", level.themeId);
						broadcast.putExtra("level", level.id);
						context.sendBroadcast(broadcast);

						// the finally block moves on to the next level
						return;
					}
					// getContentLength gives -1 when the server sends no length; that value is
					// stored, so the next attempt probes the size again.
					info.totalBytes = con.getContentLength();
					con.disconnect();
					ContentValues values = new ContentValues();
					values.put("total_bytes", info.totalBytes);
					values.put("control", 1);
					DownloadTable.getInstance(context).update(
							values,
							"level_id==" + info.levelId + " AND " + "theme_id"
									+ "==" + info.themeId, null);
				}
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setReadTimeout(10000);
				// Resumes from the stored offset. For example, 4096 of 10000 bytes sends
				// "bytes=4096-".
				con.setRequestProperty("Range", "bytes=" + info.currentBytes + "-");
				// Strips the extension, so gameDir/5/12.mp4 becomes the base for gameDir/5/12.ppd.
				String file = info.fileName.substring(0,
						info.fileName.lastIndexOf("."));
				File ppdFile = new File(file + ".ppd");
				// Data goes to a ".ppd" file beside the target and is appended at the resume
				// offset, or from the start when the server sends the whole file instead of the
				// range. "rws" writes content and metadata synchronously.
				tempFile = new RandomAccessFile(ppdFile, "rws");
				// A stored offset of 4096 with a 200 reply instead of 206 is reset to 0, so the
				// full body is written from the start of the .ppd file.
				if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
					info.currentBytes = 0;
				tempFile.seek(info.currentBytes);

				raw = con.getInputStream();
				byte[] buffer = new byte[10240];
				long consume;
				int speed;
				int read;
				// Cancellation is seen only after a read returns data.
				while ((read = raw.read(buffer)) != -1) {
					consume = System.currentTimeMillis();
					if (cancelled) {
						// Locks on the queue, the same monitor the finally block uses.
						synchronized (pending) {
							info.control = 2;
							ContentValues values = new ContentValues();
							values.put("control", 2);
							DownloadTable.getInstance(context).update(
									values,
									"level_id==" + info.levelId + " AND "
											+ "theme_id" + "==" + info.themeId,
									null);

							closeAll(raw, tempFile);

							broadcast.setAction("download_action");
							broadcast.putExtra("action", 1);
							broadcast.putExtra("theme", level.themeId);
							broadcast.putExtra("level", level.id);
							context.sendBroadcast(broadcast);

							// the finally block moves on to the next level
							return;
						}
					}
					tempFile.write(buffer, 0, read);
					// currentBytes counts bytes of the whole file, so after a 206 resume it keeps
					// growing from the stored offset.
					info.currentBytes += read;
					ContentValues values = new ContentValues();
					// The offset is stored after every chunk, so a later task resumes from the
					// last written byte.
					values.put("current_bytes", info.currentBytes);
					DownloadTable.getInstance(context).update(
							values,
							"level_id==" + info.levelId + " AND " + "theme_id"
									+ "==" + info.themeId, null);

					// Speed is 10000 divided by the milliseconds this chunk's write and table
					// update took, so 5 ms gives 2000. A step of 0 ms divides to Infinity, which
					// the int cast turns into Integer.MAX_VALUE.
					speed = (int) (10000.0 / (System.currentTimeMillis()
							- consume));
					broadcast.setAction("download_action");
					broadcast.putExtra("action", 4);
					broadcast.putExtra("theme", level.themeId);
					broadcast.putExtra("level", level.id);
					broadcast.putExtra("speed", speed);
					// The task's DownloadInfo is attached so the broadcast carries the current and
					// total byte counts.
					broadcast.putExtra("info", this.info);
					context.sendBroadcast(broadcast);
				}
				// Only a complete stream gets the final name, which loadPending() checks for.
				ppdFile.renameTo(new File(info.fileName));

				broadcast.setAction("download_action");
				broadcast.putExtra("action", 2);
				broadcast.putExtra("theme", level.themeId);
				broadcast.putExtra("level", level.id);
				context.sendBroadcast(broadcast);

				ContentValues values = new ContentValues();
				// Control 3 marks the level as finished, which is the state loadPending queries
				// for; it is written after the finished broadcast.
				values.put("control", 3);
				DownloadTable.getInstance(context).update(
						values,
						"level_id==" + info.levelId + " AND " + "theme_id"
								+ "==" + info.themeId, null);
			} catch (Exception e) {
				// Any failure, including a connection dropped mid-stream, leaves current_bytes at
				// its last stored value, so the next attempt resumes there.
				DeviceReport.error(e.getMessage());

				broadcast.setAction("download_action");
				broadcast.putExtra("action", 3);
				broadcast.putExtra("theme", level.themeId);
				broadcast.putExtra("level", level.id);
				context.sendBroadcast(broadcast);

				ContentValues values = new ContentValues();
				values.put("control", 4);
				DownloadTable.getInstance(context).update(
						values,
						"level_id==" + info.levelId + " AND " + "theme_id"
								+ "==" + info.themeId, null);
			} finally {
				closeAll(raw, tempFile);
				// This runs after every path, including the early returns, so the queue always
				// advances.
				synchronized (pending) {
					// Removes the head, which is this task's level, unless cancelAll already
					// cleared the queue, in which case poll returns null.
					pending.poll();
					task = null;
					// Runs inside the lock on this worker thread, so the next download's thread is
					// started from here, or runNext is called when the queue is empty.
					startNext();
				}
			}
		}

		public void cancel() {
			cancelled = true;
		}
	}

	/**
	 * A failed close is printed and does not stop the remaining streams from closing.
	 */
	private void closeAll(Closeable... stream) {
		// A null stream, such as raw before the connection opened, throws inside the try and is
		// only printed.
		for (int i = 0; i < stream.length; i++) {
			try {
				stream[i].close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns null unless both ids are positive. An ".mp4" URI gives gameDir/5/12.mp4. Any other
	 * URI appends its last segment with no separator, so "clip.flv" gives gameDir/5/12clip.flv.
	 */
	private String buildFilePath(DownloadInfo info) {
		String realFilePath = null;
		if (info.levelId > 0 && info.themeId > 0) {
			String extend = info.uri
					.substring(info.uri.lastIndexOf("."));
			// The comparison is exact and case-sensitive, so ".MP4" takes the other branch.
			if (".mp4".equals(extend)) {
				realFilePath = DownloadManager.gameDir + "/"
						+ info.themeId + "/" + info.levelId + ".mp4";
			} else {
				realFilePath = DownloadManager.gameDir + "/"
						+ info.themeId + "/" + info.levelId
						+ info.uri.substring(info.uri.lastIndexOf("/") + 1);
			}
		}
		return realFilePath;
	}
}
