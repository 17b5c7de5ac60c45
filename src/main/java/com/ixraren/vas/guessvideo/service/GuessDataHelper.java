/*
 * Keeps a local copy of the quiz catalogue and the player's progress. syncThemes pulls the theme
 * list from the server and writes each theme not yet stored to ThemeTable, then calls fetchLevels
 * to download that theme's levels and store them in LevelTable. The load and find methods read
 * those tables back into Theme and Level objects. The mark methods set the cleared flag on one row
 * and the opened flag on the row whose _id follows it, so unlocking follows the order in which
 * rows were inserted. deleteRecursively is a standalone file helper.
 */
package com.ixraren.vas.guessvideo.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixraren.vas.common.utils.DeviceReport;
import com.ixraren.vas.common.utils.HttpUtils;
import com.ixraren.vas.guessvideo.c.Level;
import com.ixraren.vas.guessvideo.c.Theme;
import com.ixraren.vas.guessvideo.service.database.LevelTable;
import com.ixraren.vas.guessvideo.service.database.ThemeTable;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuessDataHelper {

    /**
     * 获取新的主题并存入本地数据库中。
     */
    public static boolean syncThemes(Context context) {
        // Stays false on an empty response or on any exception, and becomes true once the response
        // parses, even when no new themes are added.
        boolean res = false;
        // req theme list from server.
        String s = HttpUtils.request("http://api.guessgame.example/api/index.api?version=2.0.0&format=json&platform=android&action=get_themes", "");
        if (!TextUtils.isEmpty(s)) {
            DeviceReport.error(s);
            try {
                JSONObject obj = new JSONObject(s);
                JSONArray arrThemes = obj.getJSONArray("themes");
                // The stored count doubles as an offset into the server array, so only themes past
                // it are treated as new and the server's order is taken to be stable; e.g. 3
                // stored and 5 returned inserts indices 3 and 4, while 5 stored and 5 returned
                // inserts nothing.
                int localThemeSize = countThemes(context);
                if (arrThemes.length() > localThemeSize) {
                    // Any exception here or in fetchLevels ends the loop in the catch below;
                    // themes and levels saved before it stay in the tables and the method returns
                    // false.
                    for (int i = localThemeSize; i < arrThemes.length(); i++) {
                        Theme theme = new Theme();
                        JSONObject curTheme = arrThemes.getJSONObject(i);
                        theme.id = curTheme.optInt("id");
                        theme.name = curTheme.optString("name");
                        theme.description = curTheme.optString("description");
                        theme.goalBackground = curTheme.optString("goal_background");
                        theme.goalTips = curTheme.optString("goal_tips");
                        JSONObject objBackground = curTheme.optJSONObject("background");
                        theme.background = objBackground.optString("url");
                        theme.levelCount = curTheme.optInt("level_count");
                        theme.levelOrder = curTheme.optString("level_list");
                        JSONObject objLogoImage = curTheme.optJSONObject("logo_image");
                        theme.logo = objLogoImage.optString("url");

                        // save theme.
                        ContentValues val = new ContentValues();
                        // Column names differ from JSON keys in places (name goes to title, logo
                        // to theme_logo); loadThemes and findThemeById read these same columns
                        // back.
                        val.put("id", theme.id);
                        val.put("title", theme.name);
                        val.put("description", theme.description);
                        val.put("goal_background", theme.goalBackground);
                        val.put("goal_tips", theme.goalTips);
                        val.put("background", theme.background);
                        val.put("level_count", theme.levelCount);
                        val.put("level_list", theme.levelOrder);
                        val.put("theme_logo", theme.logo);
                        // The theme row is written before its levels are fetched, and because
                        // countThemes now counts it, later syncs start past this theme whatever
                        // happens in the level fetch below.
                        ThemeTable.getInstance(context).insert(val);
                        // fetchLevels writes the levels to LevelTable itself; the list it returns
                        // is only kept on this local Theme object.
                        theme.levels = fetchLevels(context, theme.id);
                    }
                }
                res = true;
            } catch (Exception ex) {
                DeviceReport.error(ex.getMessage());
            }
        }
        return res;
    }

    /**
     * 获取主题下对应的关卡列表
     *
     * @param themeId
     * @return
     */
    public static ArrayList<Level> fetchLevels(Context context, int themeId) throws Exception {
        // There is no empty check here: an empty or malformed response makes the JSONObject
        // constructor throw, and every exception propagates to the caller.
        String s = HttpUtils.request("http://api.guessgame.example/api/index.api?version=2.0.0&format=json&platform=android&action=get_levels&theme_id=" + themeId, "");
        ArrayList<Level> levels = new ArrayList<>();
        JSONObject obj = new JSONObject(s);
        JSONArray arrQuestions = obj.getJSONArray("questions");
        for (int i = 0; i < arrQuestions.length(); i++) {
            Level level = new Level();
            JSONObject curQuestion = arrQuestions.getJSONObject(i);
            level.id = curQuestion.optInt("id");
            level.videoId = curQuestion.optInt("video_id");
            level.title = curQuestion.optString("title");
            // The image and cover entries are expected to be JSON objects, since optString is
            // called directly on what optJSONObject returns.
            level.imageUrl = curQuestion.optJSONObject("image").optString("url");
            level.coverUrl = curQuestion.optJSONObject("cover").optString("url");
            level.videoUrl = curQuestion.optString("video_url");
            level.resUrl = curQuestion.optString("res_url");
            level.videoName = curQuestion.optString("video_name");
            level.question = curQuestion.optString("question");
            level.answer = curQuestion.optString("answer");
            level.answerId = curQuestion.optInt("answer_id");
            // The distractor array is kept as its JSON text and stored in a single string column.
            level.distractionAnswer = curQuestion.optJSONArray("distraction_answer").toString();
            level.directorActor = curQuestion.optString("director_and_actor");
            level.showTime = curQuestion.optString("show_time");
            level.intro = curQuestion.optString("intro");
            level.tips = curQuestion.optString("tip");
            level.posX = (float) curQuestion.optDouble("pos_x");
            level.posY = (float) curQuestion.optDouble("pos_y");
            level.tidbitUrl = curQuestion.optString("tidbit_url");
            level.doubanUrl = curQuestion.optString("douban_url");
            // Position is 1-based and follows the server's array order, e.g. the third question
            // gets position 3; loadLevels sorts on it and loadLevel looks levels up by it together
            // with themeId.
            level.position = i + 1;
            level.themeId = themeId;
            // Levels whose id is already in LevelTable are skipped, so fetching a theme again
            // inserts nothing twice, and the returned list holds only the levels newly stored by
            // this call.
            if (findLevelById(context, level.id) == null) {
                levels.add(level);
                //save level.
                ContentValues val = new ContentValues();
                val.put("id", level.id);
                val.put("video_id", level.videoId);
                val.put("title", level.title);
                val.put("image_url", level.imageUrl);
                val.put("cover_url", level.coverUrl);
                val.put("video_url", level.videoUrl);
                val.put("res_url", level.resUrl);
                val.put("video_name", level.videoName);
                val.put("question", level.question);
                val.put("answer", level.answer);
                val.put("answer_id", level.answerId);
                val.put("distraction_answer", level.distractionAnswer);
                val.put("show_time", level.showTime);
                val.put("director_actor", level.directorActor);
                val.put("intro", level.intro);
                val.put("tips", level.tips);
                val.put("pos_x", level.posX);
                val.put("pos_y", level.posY);
                val.put("tidbit_url", level.tidbitUrl);
                val.put("douban_url", level.doubanUrl);
                val.put("position", level.position);
                val.put("theme_id", level.themeId);
                LevelTable.getInstance(context).insert(val);
            }
        }
        return levels;
    }

    /**
     * 加载所有Theme,并按顺序排列.
     *
     * @param context
     * @return
     */
    public static ArrayList<Theme> loadThemes(Context context) {
        ArrayList<Theme> themes = new ArrayList<>();
        // Ordering by _id ascending returns themes in insertion order, which is the server order
        // used during sync.
        Cursor cursor = ThemeTable.getInstance(context).query(null, null, null, "_id asc");
        // A null or empty cursor gives an empty list, and the cursor is closed on every path.
        if ((null != cursor) && (cursor.getCount() != 0)) {
            cursor.moveToFirst();
            try {
                do {
                    Theme theme = new Theme();
                    theme.index = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    theme.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    theme.background = cursor.getString(cursor.getColumnIndexOrThrow("background"));
                    theme.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    theme.goalBackground = cursor.getString(cursor.getColumnIndexOrThrow("goal_background"));
                    theme.goalTips = cursor.getString(cursor.getColumnIndexOrThrow("goal_tips"));
                    theme.levelCount = cursor.getInt(cursor.getColumnIndexOrThrow("level_count"));
                    theme.levelOrder = cursor.getString(cursor.getColumnIndexOrThrow("level_list"));
                    theme.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    theme.logo = cursor.getString(cursor.getColumnIndexOrThrow("theme_logo"));
                    // The cleared and opened columns hold integers: zero maps to false and any
                    // other value to true.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("cleared")) == 0) {
                        theme.isCleared = false;
                    } else {
                        theme.isCleared = true;
                    }
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("opened")) == 0) {
                        theme.opened = false;
                    } else {
                        theme.opened = true;
                    }
                    themes.add(theme);
                } while (cursor.moveToNext());
            } catch (Exception ex) {
                DeviceReport.error(ex.getMessage());
            } finally {
                cursor.close();
            }
        } else
            if (null != cursor) {
                cursor.close();
            }
        return themes;
    }

    /**
     * 加载所有level，并按照传入参数themeId的值指定的Theme内部关卡的positon值来进行排列
     *
     * @param context
     * @param themeId
     * @return
     */
    public static ArrayList<Level> loadLevels(Context context, int themeId) {
        ArrayList<Level> levels = new ArrayList<>();
        // Rows are filtered by theme_id and sorted by the position assigned in fetchLevels; a null
        // or empty cursor gives an empty list.
        Cursor cursor = LevelTable.getInstance(context).query(null, "theme_id==" + themeId, null, "position asc");
        if ((null != cursor) && (cursor.getCount() != 0)) {
            cursor.moveToFirst();
            do {
                Level level = new Level();
                // sequence holds the row's _id, which markLevelCleared increments to find the row
                // that unlocks next.
                level.sequence = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                level.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                level.answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
                level.answerId = cursor.getInt(cursor.getColumnIndexOrThrow("answer_id"));
                level.coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("cover_url"));
                level.directorActor = cursor.getString(cursor.getColumnIndexOrThrow("director_actor"));
                level.distractionAnswer = cursor.getString(cursor.getColumnIndexOrThrow("distraction_answer"));
                level.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
                level.intro = cursor.getString(cursor.getColumnIndexOrThrow("intro"));
                level.position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
                level.posX = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("pos_x"));
                level.posY = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("pos_y"));
                level.question = cursor.getString(cursor.getColumnIndexOrThrow("question"));
                level.resUrl = cursor.getString(cursor.getColumnIndexOrThrow("res_url"));
                level.showTime = cursor.getString(cursor.getColumnIndexOrThrow("show_time"));
                level.themeId = cursor.getInt(cursor.getColumnIndexOrThrow("theme_id"));
                level.tips = cursor.getString(cursor.getColumnIndexOrThrow("tips"));
                level.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                level.videoId = cursor.getInt(cursor.getColumnIndexOrThrow("video_id"));
                level.videoName = cursor.getString(cursor.getColumnIndexOrThrow("video_name"));
                level.videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("video_url"));
                level.doubanUrl = cursor.getString(cursor.getColumnIndexOrThrow("douban_url"));
                level.tidbitUrl = cursor.getString(cursor.getColumnIndexOrThrow("tidbit_url"));
                if (cursor.getInt(cursor.getColumnIndexOrThrow("cleared")) == 0) {
                    level.isCleared = false;
                } else {
                    level.isCleared = true;
                }
                if (cursor.getInt(cursor.getColumnIndexOrThrow("opened")) == 0) {
                    level.opened = false;
                } else {
                    level.opened = true;
                }
                levels.add(level);
            } while (cursor.moveToNext());
            if (null != cursor) {
                cursor.close();
            }
        } else
            if (null != cursor) {
                cursor.close();
            }
        return levels;
    }

    /**
     * 统计数据库中一共存有多少个theme.
     *
     * @param context
     * @return
     */
    public static int countThemes(Context context) {
        int count = 0;
        // Only _id is projected because just the row count is needed; a null cursor counts as
        // zero, which makes syncThemes treat every server theme as new.
        Cursor cursor = ThemeTable.getInstance(context).query(new String[]{"_id"}, null, null, null);
        if (null != cursor) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 加载某ThemeId下指定的关卡Level
     *
     * @param context
     * @param themeId
     * @param posInTheme
     * @return
     */
    public static Level loadLevel(Context context, int themeId, int posInTheme) {
        Level level = null;
        // The theme id and position together select the level; only the first matching row is
        // read, and null is returned when none match.
        Cursor cursor = LevelTable.getInstance(context).query(null, "position==" + posInTheme + " AND theme_id==" + themeId, null, null);
        if ((null != cursor) && (cursor.getCount() != 0)) {
            cursor.moveToFirst();
            level = new Level();
            level.sequence = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            level.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            level.answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
            level.answerId = cursor.getInt(cursor.getColumnIndexOrThrow("answer_id"));
            level.coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("cover_url"));
            level.directorActor = cursor.getString(cursor.getColumnIndexOrThrow("director_actor"));
            level.distractionAnswer = cursor.getString(cursor.getColumnIndexOrThrow("distraction_answer"));
            level.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
            level.intro = cursor.getString(cursor.getColumnIndexOrThrow("intro"));
            level.position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            level.posX = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("pos_x"));
            level.posY = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("pos_y"));
            level.question = cursor.getString(cursor.getColumnIndexOrThrow("question"));
            level.resUrl = cursor.getString(cursor.getColumnIndexOrThrow("res_url"));
            level.showTime = cursor.getString(cursor.getColumnIndexOrThrow("show_time"));
            level.themeId = cursor.getInt(cursor.getColumnIndexOrThrow("theme_id"));
            level.tips = cursor.getString(cursor.getColumnIndexOrThrow("tips"));
            level.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            level.videoId = cursor.getInt(cursor.getColumnIndexOrThrow("video_id"));
            level.videoName = cursor.getString(cursor.getColumnIndexOrThrow("video_name"));
            level.videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("video_url"));
            level.doubanUrl = cursor.getString(cursor.getColumnIndexOrThrow("douban_url"));
            level.tidbitUrl = cursor.getString(cursor.getColumnIndexOrThrow("tidbit_url"));
            if (cursor.getInt(cursor.getColumnIndexOrThrow("cleared")) == 0) {
                level.isCleared = false;
            } else {
                level.isCleared = true;
            }
        }
        if (null != cursor) {
            cursor.close();
        }
        return level;
    }

    /**
     * 获取指定levelId的Level
     *
     * @param context
     * @param levelId
     * @return
     */
    public static Level findLevelById(Context context, int levelId) {
        Level level = null;
        // Returns null when no row has this id; fetchLevels relies on that to decide whether to
        // insert a level.
        Cursor cursor = LevelTable.getInstance(context).query(null, "id==" + levelId, null, null);
        if ((null != cursor) && (cursor.getCount() != 0)) {
            cursor.moveToFirst();
            level = new Level();
            level.sequence = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            level.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            level.answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
            level.answerId = cursor.getInt(cursor.getColumnIndexOrThrow("answer_id"));
            level.coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("cover_url"));
            level.directorActor = cursor.getString(cursor.getColumnIndexOrThrow("director_actor"));
            level.distractionAnswer = cursor.getString(cursor.getColumnIndexOrThrow("distraction_answer"));
            level.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
            level.intro = cursor.getString(cursor.getColumnIndexOrThrow("intro"));
            level.position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            level.posX = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("pos_x"));
            level.posY = (float) cursor.getDouble(cursor.getColumnIndexOrThrow("pos_y"));
            level.question = cursor.getString(cursor.getColumnIndexOrThrow("question"));
            level.resUrl = cursor.getString(cursor.getColumnIndexOrThrow("res_url"));
            level.showTime = cursor.getString(cursor.getColumnIndexOrThrow("show_time"));
            level.themeId = cursor.getInt(cursor.getColumnIndexOrThrow("theme_id"));
            level.tips = cursor.getString(cursor.getColumnIndexOrThrow("tips"));
            level.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            level.videoId = cursor.getInt(cursor.getColumnIndexOrThrow("video_id"));
            level.videoName = cursor.getString(cursor.getColumnIndexOrThrow("video_name"));
            level.videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("video_url"));
            level.doubanUrl = cursor.getString(cursor.getColumnIndexOrThrow("douban_url"));
            level.tidbitUrl = cursor.getString(cursor.getColumnIndexOrThrow("tidbit_url"));
            if (cursor.getInt(cursor.getColumnIndexOrThrow("cleared")) == 0) {
                level.isCleared = false;
            } else {
                level.isCleared = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return level;
    }

    /**
     * 通过ThemeId获取指定的Theme
     *
     * @param context
     * @param themeId
     * @return
     */
    public static Theme findThemeById(Context context, int themeId) {
        Theme theme = null;
        // Sorting by _id means the earliest inserted row is read if the same id appears more than
        // once; null is returned when none match.
        Cursor cursor = ThemeTable.getInstance(context).query(null, "id==" + themeId, null, "_id");
        if ((null != cursor) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            theme = new Theme();
            // index is the row's _id, which markThemeCleared increments to locate the next theme.
            theme.index = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            theme.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            theme.background = cursor.getString(cursor.getColumnIndexOrThrow("background"));
            theme.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            theme.goalBackground = cursor.getString(cursor.getColumnIndexOrThrow("goal_background"));
            theme.goalTips = cursor.getString(cursor.getColumnIndexOrThrow("goal_tips"));
            theme.levelCount = cursor.getInt(cursor.getColumnIndexOrThrow("level_count"));
            theme.levelOrder = cursor.getString(cursor.getColumnIndexOrThrow("level_list"));
            theme.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            theme.logo = cursor.getString(cursor.getColumnIndexOrThrow("theme_logo"));
            if (cursor.getInt(cursor.getColumnIndexOrThrow("cleared")) == 0) {
                theme.isCleared = false;
            } else {
                theme.isCleared = true;
            }
            if (cursor.getInt(cursor.getColumnIndexOrThrow("opened")) == 0) {
                theme.opened = false;
            } else {
                theme.opened = true;
            }
        }
        if (null != cursor) {
            cursor.close();
        }
        return theme;
    }

    /**
     * 标记当前关卡通关，并解锁下一关
     *
     * @param context
     * @param themeId
     * @param posInTheme
     */
    public static void markLevelCleared(Context context, int themeId, int posInTheme) {
        // make current level cleared.
        ContentValues val = new ContentValues();
        val.put("cleared", 1);
        // Marks every level row matching this theme and position as cleared.
        LevelTable.getInstance(context).update(val, "position==" + posInTheme + " AND theme_id==" + themeId, null);
        // open next level.
        ContentValues openValues = new ContentValues();
        openValues.put("opened", 1);
        // The level is reloaded to learn its _id, and the row with _id one higher is opened; e.g.
        // clearing the level stored as _id 17 opens row 18, the next row inserted, which belongs
        // to whichever theme was stored after it.
        Level level = loadLevel(context, themeId, posInTheme);
        int sequence = level.sequence + 1;
        LevelTable.getInstance(context).update(openValues, "_id==" + sequence, null);
    }

    /**
     * 标记当前主题通关，并解锁下一个主题
     *
     * @param context
     * @param themeId
     */
    public static void markThemeCleared(Context context, int themeId) {
        ContentValues val = new ContentValues();
        val.put("cleared", 1);
        // Marks every theme row with this server id as cleared.
        ThemeTable.getInstance(context).update(val, "id==" + themeId, null);
        // open next theme.
        ContentValues openVal = new ContentValues();
        openVal.put("opened", 1);
        // Theme rows are inserted in server order during sync, so _id plus one is the next theme
        // in that order; e.g. a theme with index 2 opens the row with _id 3, and when no such row
        // exists the update changes nothing.
        Theme theme = findThemeById(context, themeId);
        int sequence = theme.index + 1;
        ThemeTable.getInstance(context).update(openVal, "_id==" + sequence, null);
    }

    /**
     * 删除指定文件夹里的里的所有文件，包括指定文件夹，有文件夹一起删除
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or a directory that cannot be read, in which
        // case only the path itself is deleted below.
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0, len = files.length; i < len; i++) {
                // Subdirectories are emptied depth-first, since a directory can only be deleted
                // once it is empty.
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // The given path is removed last, after everything inside it.
        file.delete();
    }
}
