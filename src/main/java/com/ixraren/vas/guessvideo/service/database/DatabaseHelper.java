/*
 * Opens one SQLite database shared by the app and creates the download, levels and themes tables
 * through each table class's static createTable and upgrade hooks. The table classes send every
 * insert, query, update and delete through the single helper instance. It opens the writable
 * database on each call, logs any exception through DeviceReport instead of throwing, and returns
 * a sentinel value. After an insert, or an update or delete that changed rows, it tells the
 * ContentObservers held for that table name; these are weakly referenced and pruned once
 * collected.
 */
package com.ixraren.vas.guessvideo.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraren.vas.common.utils.DeviceReport;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class DatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Lazily created singleton; only the Context passed on the first getInstance call is used.
     */
    private static DatabaseHelper instance;
    /**
     * Keyed by table name, the same string passed to insert, update and delete, so notifyChange
     * finds observers by that name.
     */
    private HashMap<String, HashSet<WeakReference<ContentObserver>>> observers = new HashMap<String, HashSet<WeakReference<ContentObserver>>>();

    private DatabaseHelper(Context context)
    {
        // Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade with the old and new
        // versions.
        super(context, "pptv.vas.guess.scary.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs once, when the database file is first created; each table statement uses IF NOT
        // EXISTS, so running it again changes nothing.
        DownloadTable.createTable(db);
        LevelTable.createTable(db);
        ThemeTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        DownloadTable.upgrade(db, oldVersion, newVersion);
        LevelTable.upgrade(db, oldVersion, newVersion);
        ThemeTable.upgrade(db, oldVersion, newVersion);
    }

    /**
     * Errors are only logged, so one failing statement in onCreate does not stop the other tables
     * being created.
     */
    public static void execSql(SQLiteDatabase db, String sql) 
    {
        try 
        {
            db.execSQL(sql);
        } 
        catch (Exception e) 
        {
            DeviceReport.error(e.toString());
        }
    }
    
    public Cursor query(String tableName, String[] columns, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy)
    {
        Cursor c = null;
        try
        {
            // On an exception this returns null rather than an empty cursor, so callers must check
            // for null; the caller also owns the cursor and must close it.
            c = getWritableDatabase().query(tableName, columns, whereClause, whereArgs, groupBy, having, orderBy);
        }
        catch (Exception e)
        {
            DeviceReport.error(e.toString(), e);
        }
        return c;
    }

    public long insert(String tableName, ContentValues values)
    {
        // SQLiteDatabase.insert also returns -1 when the row is rejected, so a thrown exception
        // and a failed insert give the same result and neither notifies.
        long id = -1;
        try
        {
            id = getWritableDatabase().insert(tableName, null, values);
        }
        catch (Exception e)
        {
            DeviceReport.error(e.toString(), e);
        }
        if (id != -1)
        {
            notifyChange(tableName);
        }
        return id;
    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs)
    {
        // -1 means an exception, 0 means no row matched, and only a positive count triggers
        // notifyChange.
        int result = -1;
        try
        {
            result = getWritableDatabase().update(tableName, values, whereClause, whereArgs);
        }
        catch (Exception e)
        {
            DeviceReport.error(e.toString(), e);
        }
        if (result > 0)
        {
            notifyChange(tableName);
        }
        return result;
    }

    /**
     * Same return rules as update: -1 on exception, 0 when nothing matched, and notification only
     * when rows were removed.
     */
    public int delete(String tableName, String whereClause, String[] whereArgs)
    {
        int result = -1;
        try
        {
            result = getWritableDatabase().delete(tableName, whereClause, whereArgs);
        }
        catch (Exception e)
        {
            DeviceReport.error(e.toString(), e);
        }
        if (result > 0)
        {
            notifyChange(tableName);
        }
        return result;
    }

    private void notifyChange(String tableName)
    {
        try
        {
            HashSet<WeakReference<ContentObserver>> set = observers.get(tableName);
            if (set != null)
            {
                // Dead references are gathered here and removed after the loop, because removing
                // them from set during the for-each would throw ConcurrentModificationException.
                HashSet<WeakReference<ContentObserver>> enableContainers = new HashSet<WeakReference<ContentObserver>>();
                for (WeakReference<ContentObserver> observer : set)
                {
                    if (observer.get() != null)
                    {
                        // ContentObserver.dispatchChange posts onChange to the observer's Handler
                        // if it has one, otherwise it calls onChange on this thread.
                        observer.get().dispatchChange(true);
                    }
                    else
                    {
                        enableContainers.add(observer);
                    }
                }

                for (WeakReference<ContentObserver> enableContainer : enableContainers)
                {
                    set.remove(enableContainer);
                }

                enableContainers.clear();
            }
        }
        catch (Exception e)
        {
            DeviceReport.error(e.toString(), e);
        }

    }

}
