/*
 * Defines the schema of the "download" table and wraps DatabaseHelper so callers never pass the
 * table name. DatabaseHelper.onCreate and onUpgrade call the static createTable and upgrade hooks.
 * The instance methods forward to the shared helper, which logs failures, returns -1 or null
 * instead of throwing, and notifies observers registered under "download" when rows change.
 */
package com.ixraren.vas.guessvideo.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownloadTable
{

    /**
     * Singleton; only the first Context passed in is kept, and building it also creates the
     * DatabaseHelper singleton.
     */
    private static DownloadTable instance;
    private Context context;
    private DatabaseHelper helper;

    private DownloadTable(Context context)
    {
        this.context = context;
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized DownloadTable getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DownloadTable(context);
        }
        return instance;
    }

    public static boolean createTable(SQLiteDatabase db)
    {
        StringBuffer buffer = new StringBuffer();
        // The _data column holds the saved file path. control defaults to 0 when an insert leaves
        // it out, and DownloadManager treats the values 0, 1 and 2 as unfinished.
        buffer.append("CREATE TABLE IF NOT EXISTS ").append("download").append("(");
        buffer.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append("uri").append(" TEXT,");
        buffer.append("title").append(" TEXT,");
        buffer.append("theme_id").append(" INTEGER,");
        buffer.append("level_id").append(" INTEGER,");
        buffer.append("hint").append(" TEXT,");
        buffer.append("_data").append(" TEXT,");
        buffer.append("control").append(" INTEGER default 0,");
        buffer.append("total_bytes").append(" INTEGER,");
        buffer.append("current_bytes").append(" INTEGER,");
        buffer.append("total_time").append(" INTEGER,");
        buffer.append("download_speed").append(" INTEGER,");
        buffer.append("mimetype").append(" TEXT,");
        buffer.append("app_sid").append(" TEXT,");
        buffer.append("app_link").append(" TEXT,");
        buffer.append("app_package").append(" TEXT,");
        buffer.append("app_finish_report").append(" TEXT,");
        buffer.append("app_icon").append(" TEXT,");
        buffer.append("channel_type").append(" TEXT");
        buffer.append(");");
        // execSql only logs a failed statement, so the method returns true whether or not the
        // table was created.
        DatabaseHelper.execSql(db, buffer.toString());
        
        return true;
    }

    /**
     * Empty at schema version 1, so a version bump would leave the existing table unchanged.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public long insert(ContentValues values)
    {
        return helper.insert("download", values);
    }

    /**
     * Short form with no GROUP BY or HAVING clause; like the full form, it returns null if the
     * query throws.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String orderBy)
    {
        return query(projection, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder)
    {
        return helper.query("download", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    /**
     * Returns -1 on an exception and 0 when nothing matched; a null selection removes every row.
     */
    public int delete(String selection, String[] selectionArgs)
    {
        return helper.delete("download", selection, selectionArgs);
    }

    public int update(ContentValues values, String selection, String[] selectionArgs)
    {
        return helper.update("download", values, selection, selectionArgs);
    }

    
}
