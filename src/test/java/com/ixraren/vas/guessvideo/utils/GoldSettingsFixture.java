/*
 * Sets only the everyday gold by loading the stored gold settings, changing that one value and
 * saving them back, so the other values stay as stored.
 */
package com.ixraren.vas.guessvideo.utils;

import android.content.Context;

import com.ixraren.vas.guessvideo.c.GoldConfig;

/** Stores gold settings the way a fetched global config leaves them. */
public class GoldSettingsFixture {
    public static void everydayGold(Context context, int gold) {
        GoldConfig config = GlobalSettings.loadGoldSettings(context);
        config.setEverydayGold(gold);
        GlobalSettings.saveGoldSettings(context, config);
    }
}
