/*
 * Defines the "levels" table and forwards insert, query and update on it to the shared
 * DatabaseHelper; this class has no delete. DatabaseHelper.onCreate and onUpgrade call the static
 * createTable and upgrade hooks. Like the other table classes, its results follow DatabaseHelper's
 * rules: -1 or null on failure, with observers of "levels" notified only when rows actually
 * change.
 */
package com.ixraren.vas.guessvideo.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LevelTable
{
    /**
     * Singleton; only the first Context passed in is kept, and the shared DatabaseHelper is
     * obtained when it is built.
     */
    private static LevelTable instance;
    private Context context;
    private DatabaseHelper helper;

    private LevelTable(Context context)
    {
        this.context = context;
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized LevelTable getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new LevelTable(context);
        }
        return instance;
    }

    public static boolean createTable(SQLiteDatabase db)
    {
        StringBuffer buffer = new StringBuffer();
        // _id is the local autoincrement key; the separate id column stores whatever value the
        // caller supplies, and nothing here makes it unique, so two rows may share an id.
        buffer.append("CREATE TABLE IF NOT EXISTS ").append("levels").append("(");
        buffer.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append("id").append(" INTEGER,");
        buffer.append("theme_id").append(" INTEGER,");        
        buffer.append("video_id").append(" INTEGER,");
        buffer.append("title").append(" TEXT,");
        buffer.append("image_url").append(" TEXT,");
        buffer.append("cover_url").append(" TEXT,");
        buffer.append("video_url").append(" TEXT,");
        buffer.append("res_url").append(" TEXT,");
        buffer.append("video_name").append(" TEXT,");
        buffer.append("question").append(" TEXT,");
        buffer.append("answer").append(" TEXT,");
        buffer.append("answer_id").append(" INTEGER,");
        buffer.append("distraction_answer").append(" TEXT,");
        buffer.append("director_actor").append(" TEXT,");
        buffer.append("intro").append(" TEXT,");
        buffer.append("tips").append(" TEXT,");
        buffer.append("show_time").append(" TEXT,");
        // pos_x and pos_y are stored as FLOAT; cleared and opened default to 0 when an insert
        // leaves them out.
        buffer.append("pos_x").append(" FLOAT,");
        buffer.append("pos_y").append(" FLOAT,");
        buffer.append("position").append(" INTEGER,");
        buffer.append("tidbit_url").append(" TEXT,");
        buffer.append("douban_url").append(" TEXT,");
        buffer.append("cleared").append(" INTEGER default 0,");
        buffer.append("opened").append(" INTEGER default 0");
        buffer.append(");");
        // A failed statement is only logged, and the method still returns true.
        DatabaseHelper.execSql(db, buffer.toString());
        return true;
    }

    /**
     * Empty at schema version 1; a version bump changes nothing in this table.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Returns the new row id, or -1 if the insert failed or threw.
     */
    public long insert(ContentValues values)
    {
        return helper.insert("levels", values);
    }

    /**
     * Short form with no GROUP BY or HAVING clause; returns null if the query throws.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String orderBy)
    {
        return query(projection, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder)
    {
        return helper.query("levels", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * Returns the number of changed rows, 0 when none matched, or -1 on an exception; observers
     * are notified only for a positive count.
     */
    public int update(ContentValues values, String selection, String[] selectionArgs)
    {
        return helper.update("levels", values, selection, selectionArgs);
    }

    
}
