/*
 * Receives the config fetch result on the fetch thread and picks the next startup step: on success
 * it runs the daily check on a new thread, otherwise it pauses one second and then shows the error
 * dialog or goes straight to launch.
 */
package com.ixraren.vas.guessvideo;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.guessvideo.config.GlobalConfig;

class ConfigLoadListener implements GlobalConfig.ConfigCallback {
    final MainActivity activity;

    ConfigLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            new Thread(new DailyCheckTask(this)).start();
        } else {
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                DeviceReport.debug(e.getMessage());
            }
            // Cached settings let startup continue offline, so only offline with an empty cache
            // stops it; the dialog goes through runOnUiThread because this code runs on the fetch
            // thread.
            GlobalConfig globalConfig = GlobalConfig.getInstance(this.activity);
            // offline and no cached configuration
            if (!NetworkUtils.isNetworkConnected(this.activity) && globalConfig.isEmpty())
                this.activity.runOnUiThread(new NetworkErrorTask(this));
            else
                this.activity.handler.sendEmptyMessage(0);
        }
    }
}
