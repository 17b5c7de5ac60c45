/*
 * Background startup step that starts pending downloads, syncs themes when the last sync is over a
 * day old, then sends message 0 to MainActivity's handler to launch the next screen.
 */
package com.ixraren.vas.guessvideo;

import android.text.format.DateUtils;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.common.utils.PreferenceUtils;
import com.ixraren.vas.guessvideo.service.GuessDataHelper;
import com.ixraren.vas.guessvideo.service.download.DownloadManager;

import java.util.HashMap;

class DailyCheckTask implements Runnable {
    final ConfigLoadListener owner;

    DailyCheckTask(ConfigLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A missing "time" defaults to 0, so the first run always syncs; a sync 25 hours ago
        // exceeds DAY_IN_MILLIS (24 hours) and syncs again, while one 3 hours ago does not.
        long lastTime = PreferenceUtils.getDefaultPrefs(this.owner.activity).getLong("time", 0L);
        DownloadManager.getInstance(this.owner.activity).downloadFiles();
        // sync at most once a day
        if (System.currentTimeMillis() - lastTime > DateUtils.DAY_IN_MILLIS) {
            GuessDataHelper.syncThemes(this.owner.activity.getApplicationContext());
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("time", System.currentTimeMillis());
            // The new timestamp is written only after syncThemes returns.
            PreferenceUtils.putAllToDefaultPrefs(this.owner.activity, map);
        } else {
            try {
                // When no sync is due, this pause keeps the launch message from being sent less
                // than about a second after the check starts.
                Thread.sleep(1000L);
            } catch (Exception e) {
                DeviceReport.debug(e.getMessage());
            }
        }
        this.owner.activity.handler.sendEmptyMessage(0);
    }
}
