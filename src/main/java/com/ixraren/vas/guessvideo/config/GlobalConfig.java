/*
 * Holds the process-wide global settings, starting from the map saved in the global_config
 * preferences; load refreshes it on a new thread through ConfigFetchTask, which replaces settings
 * and then calls the given callback.
 */
package com.ixraren.vas.guessvideo.config;

import android.content.Context;

import com.ixraren.vas.common.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class GlobalConfig {
    private static GlobalConfig instance;
    Context context;
    Map<String, Object> settings;

    @SuppressWarnings("unchecked")
	private GlobalConfig(Context context) {
        this.settings = (HashMap) PreferenceUtils.getPrefs(context,
                "global_config").getAll();
        if (this.settings == null)
            this.settings = new HashMap<String, Object>();
        this.context = context;
    }

    public static GlobalConfig getInstance(Context context) {
        // The first caller's context is kept for every later fetch, whatever context later callers
        // pass.
        if (instance == null)
            instance = new GlobalConfig(context);
        return instance;
    }

    /**
     * Returns true on a first run before any fetch has saved settings; ConfigLoadListener uses
     * this to decide whether offline startup can continue.
     */
    public boolean isEmpty() {
        return this.settings == null || this.settings.isEmpty();
    }

    public void load(ConfigCallback callback) {
        ConfigFetchTask fetchTask = new ConfigFetchTask(this,
                callback);
        new Thread(fetchTask).start();
    }

    public Object get(String key) {
        return this.settings.get(key);
    }

    public static abstract interface ConfigCallback {
        public abstract void onResult(boolean success);
    }
}
