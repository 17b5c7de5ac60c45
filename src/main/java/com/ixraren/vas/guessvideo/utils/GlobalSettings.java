/*
 * Moves coin settings between remote configuration and private shared preferences.
 * cacheGoldSettings reads values from GlobalConfig into a GoldConfig and hands it to
 * saveGoldSettings, which writes ten int keys; loadGoldSettings reads those keys back into a new
 * GoldConfig, falling back per key to its own defaults. Errors in each method are reported through
 * DeviceReport and not rethrown, so callers get no exception from these calls.
 */
package com.ixraren.vas.guessvideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.guessvideo.config.GlobalConfig;
import com.ixraren.vas.guessvideo.config.PrefKeys;
import com.ixraren.vas.guessvideo.c.GoldConfig;

public class GlobalSettings {
    private static String globalSettingUrl = "http://api.example/api/index.api?version=2.0.0&format=json&platform=android&action=get_globalsetting";

    /**
     * Each config value is cast to Integer and unboxed, so a missing key (null) or a value of
     * another type throws; the catch then logs it and nothing is saved, leaving previously stored
     * keys untouched.
     */
    public static void cacheGoldSettings(Context context) {
        try {
            GlobalConfig config = GlobalConfig.getInstance(context);
            GoldConfig goldConfig = new GoldConfig();
            goldConfig.setEliminateGold((Integer) config.get("exclude"));
            goldConfig.setErrorGold((Integer) config.get("error_answer"));
            goldConfig.setEverydayGold((Integer) config.get("day_open"));
            goldConfig.setInitGold((Integer) config.get("initial_gold"));
            goldConfig.setIntroductionGold((Integer) config.get("intro"));
            goldConfig.setRightGold((Integer) config.get("gt_answer"));
            goldConfig.setShareGold((Integer) config.get("first_share"));
            goldConfig.setTitbitGold((Integer) config.get("coin_tidbit"));
            goldConfig.setShowTidbit((Integer) config.get("tidbit"));
            goldConfig.setShowScoreBoard((Integer) config.get("score_board"));
            saveGoldSettings(context, goldConfig);
        } catch (Exception exception) {
            DeviceReport.error(exception.toString());
        }
    }

    public static void saveGoldSettings(Context context, GoldConfig c) {
        try {
            // The ten writes go into one editor, and commit applies them together and blocks until
            // they are written.
            SharedPreferences.Editor editor = context.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt("KEY_ELIMINATEGOLD", c.getEliminateGold());
            editor.putInt("KEY_ERRORGOLD", c.getErrorGold());
            editor.putInt("KEY_EVERYDAYGOLD", c.getEverydayGold());
            editor.putInt("KEY_INITGOLD", c.getInitGold());
            editor.putInt("KEY_INTRODUCTIONGOLD", c.getIntroductionGold());
            editor.putInt("KEY_RIGHTGOLD", c.getRightGold());
            editor.putInt("KEY_SHAREGOLD", c.getShareGold());
            editor.putInt("KEY_TITBITGOLD", c.getTitbitGold());
            editor.putInt("KEY_SHOW_SCORE_BOARD", c.getShowScoreBoard());
            editor.putInt("KEY_SHOW_TIDBIT", c.getShowTidbit());
            editor.commit();
        } catch (Exception e1) {
            DeviceReport.error(e1.getMessage());
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE).edit();
                editor.remove("KEY_ELIMINATEGOLD");
                editor.remove("KEY_ERRORGOLD");
                editor.remove("KEY_EVERYDAYGOLD");
                editor.remove("KEY_INITGOLD");
                editor.remove("KEY_INTRODUCTIONGOLD");
                editor.remove("KEY_RIGHTGOLD");
                editor.remove("KEY_SHAREGOLD");
                editor.remove("KEY_TITBITGOLD");
                editor.remove("KEY_SHOW_SCORE_BOARD");
                editor.remove("KEY_SHOW_TIDBIT");
                editor.commit();
            } catch (Exception e2) {
                DeviceReport.error(e2.toString());
            }
        }
    }

    /**
     * Each key falls back to its own default when absent; these match GoldConfig's initial values
     * except KEY_EVERYDAYGOLD, KEY_SHOW_TIDBIT and KEY_SHOW_SCORE_BOARD, which default to 0 here.
     * With an empty store, everydayGold and both display switches therefore come back as 0.
     */
    public static GoldConfig loadGoldSettings(Context context) {
        GoldConfig c = new GoldConfig();
        try {
            SharedPreferences settings = context.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
            c.setEliminateGold(settings.getInt("KEY_ELIMINATEGOLD", 30));
            c.setErrorGold(settings.getInt("KEY_ERRORGOLD", 50));
            c.setEverydayGold(settings.getInt("KEY_EVERYDAYGOLD", 0));
            c.setInitGold(settings.getInt("KEY_INITGOLD", 200));
            c.setIntroductionGold(settings.getInt("KEY_INTRODUCTIONGOLD", 10));
            c.setRightGold(settings.getInt("KEY_RIGHTGOLD", 10));
            c.setShareGold(settings.getInt("KEY_SHAREGOLD", 100));
            c.setTitbitGold(settings.getInt("KEY_TITBITGOLD", 200));
            c.setShowTidbit(settings.getInt("KEY_SHOW_TIDBIT", 0));
            c.setShowScoreBoard(settings.getInt("KEY_SHOW_SCORE_BOARD", 0));
        } catch (Exception e) {
            DeviceReport.error(e.getMessage());
            c = new GoldConfig();
        }
        return c;
    }
}
