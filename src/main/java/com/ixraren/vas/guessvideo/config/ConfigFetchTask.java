/*
 * Fetches the global settings JSON, or uses built-in defaults when offline, and flattens the root,
 * gold and display objects into one map. It stores that map as GlobalConfig's settings and in the
 * global_config preferences, then reports the outcome to the callback on this same background
 * thread.
 */
package com.ixraren.vas.guessvideo.config;

import android.text.TextUtils;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.common.utils.HttpUtils;
import com.ixraren.vas.common.utils.NetworkUtils;
import com.ixraren.vas.common.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ConfigFetchTask implements Runnable {
    final GlobalConfig config;
    private final GlobalConfig.ConfigCallback callback;

    ConfigFetchTask(GlobalConfig config,
                    GlobalConfig.ConfigCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        String response;
        // built-in defaults when offline
        if (!NetworkUtils.isNetworkConnected(this.config.context)) {
            // Offline defaults have the same shape as the server reply, so parsing needs no
            // separate path; an empty response can only come from the request.
            response = "{\"root\":{\"douban_group\":\"http://www.douban.com\",\"weixin\":\"weixin\",\"gold\":{\"first_share\":100,\"initial_gold\":200,\"error_answer\":50,\"gt_answer\":10,\"intro\":10,\"exclude\":30,\"ios_charge\":50,\"ios_comment\":50,\"tidbit\":200,\"day_open\":0,\"setting_version\":1},\"display\":{\"tidbit\":1,\"score_board\":1}}}";
        } else {
            response = HttpUtils.request("http://config.example/api/index.api?version=2.0.0&format=json&platform=android&action=get_globalsetting", "");
        }

        if (TextUtils.isEmpty(response)) {
            // An empty reply reports failure without touching the stored settings or the
            // preferences.
            callback.onResult(false);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();

            boolean success;
            try {
                JSONObject root = new JSONObject(response)
                        .getJSONObject("root");
                map.put("douban_group",
                        root.optString("douban_group"));
                map.put("weixin", root.optString("weixin"));
                // optJSONObject returns null when gold or display is absent, so the next optInt
                // throws inside the try and the fetch counts as failed.
                JSONObject gold = root
                        .optJSONObject("gold");
                map.put("first_share",
                        gold.optInt("first_share"));
                map.put("initial_gold",
                        gold.optInt("initial_gold"));
                map.put("exclude",
                        gold.optInt("exclude"));
                map.put("error_answer",
                        gold.optInt("error_answer"));
                map.put("gt_answer",
                        gold.optInt("gt_answer"));
                map.put("intro",
                        gold.optInt("intro"));
                map.put("tidbit",
                        gold.optInt("tidbit"));
                map.put("day_open",
                        gold.optInt("day_open"));
                // The gold tidbit value is copied to coin_tidbit because the tidbit key is
                // overwritten below with display.tidbit; with the offline defaults, coin_tidbit
                // becomes 200 and tidbit becomes 1.
                map.put("coin_tidbit",
                        gold.optInt("tidbit"));
                JSONObject display = root
                        .optJSONObject("display");
                map.put("tidbit",
                        display.optInt("tidbit"));
                map.put("score_board",
                        display.optInt("score_board"));
                // settings is replaced only after every field has been read, so a parse error
                // keeps the previous map.
                this.config.settings = map;
                success = true;
            } catch (Throwable e) {
                DeviceReport.debug(e.getMessage());
                success = false;
            }
            // Runs on both success and failure; after a failure it writes the previous settings
            // back.
            PreferenceUtils.putAllToPrefs(this.config.context,
                    "global_config", this.config.settings);
            this.callback.onResult(success);
        }
    }
}
