/*
 * Defines the "themes" table and forwards insert, query and update on it to the shared
 * DatabaseHelper. DatabaseHelper.onCreate and onUpgrade call the static createTable and upgrade
 * hooks. Failures come back as -1 or null rather than exceptions.
 */
package com.ixraren.vas.guessvideo.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ThemeTable
{
    /**
     * Singleton; only the first Context passed in is kept.
     */
    private static ThemeTable instance;
    private Context context;
    private DatabaseHelper helper;

    private ThemeTable(Context context)
    {
        this.context = context;
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized ThemeTable getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ThemeTable(context);
        }
        return instance;
    }

    public static boolean createTable(SQLiteDatabase db)
    {
        StringBuffer buffer = new StringBuffer();
        // level_count, opened and cleared default to 0 when an insert leaves them out; id is a
        // plain INTEGER and is not unique.
        buffer.append("CREATE TABLE IF NOT EXISTS ").append("themes").append("(");
        buffer.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append("id").append(" INTEGER,");
        buffer.append("title").append(" TEXT,");
        buffer.append("goal_background").append(" TEXT,");
        buffer.append("level_count").append(" INTEGER default 0,");
        buffer.append("goal_tips").append(" TEXT,");
        buffer.append("level_list").append(" TEXT,");
        buffer.append("background").append(" TEXT,");
        buffer.append("theme_logo").append(" TEXT,");
        buffer.append("description").append(" TEXT,");
        buffer.append("opened").append(" INTEGER default 0,");
        buffer.append("cleared").append(" INTEGER default 0");
        buffer.append(");");
        // A failed statement is only logged, and the method still returns true.
        DatabaseHelper.execSql(db, buffer.toString());
        return true;
    }

    /**
     * Empty at schema version 1.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Returns the new row id or -1; observers of "themes" are notified only on success.
     */
    public long insert(ContentValues values)
    {
        return helper.insert("themes", values);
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
        return helper.query("themes", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * Returns the number of changed rows, 0 if none matched, or -1 on an exception.
     */
    public int update(ContentValues values, String selection, String[] selectionArgs)
    {
        return helper.update("themes", values, selection, selectionArgs);
    }

    
}
