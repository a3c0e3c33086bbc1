/*
 * Persists name/value string pairs in a local SQLite database that has two tables with the same
 * columns, one for environment entries and one for application entries. getInstance hands out one
 * shared helper. Its clear, read and write methods are synchronized on that helper, so calls from
 * different threads run one at a time. putValue works as an upsert keyed on name, and getValue
 * returns the caller's default when no row matches or the query fails.
 */
package com.talsara.aegis.mf.l.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class EnvDbHelper extends SQLiteOpenHelper {
    private static final String TAG = EnvDbHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "AegisMFL.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_ENVIRONMENT = "TABLE_ENVIRONMENT_INFO";
    private static final String TABLE_APPLICATION = "TABLE_APPLICATION_INFO";
    public static final String KEY_NAME = "name";
    public static final String KEY_VALUE = "value";

    /**
     * Shared helper. Only the context passed on the first getInstance call is kept; later contexts
     * are ignored.
     */
    private static EnvDbHelper instance = null;

    private EnvDbHelper(Context context) {
        super(context, DATABASE_NAME,null, DATABASE_VERSION);
    }

    public static EnvDbHelper getInstance(Context cxt) {
        if (instance == null) {
            instance = new EnvDbHelper(cxt);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Both tables have the columns id, name, value in that order, which is why getValue
            // reads column index 2.
            db.execSQL("CREATE TABLE " + TABLE_ENVIRONMENT + "(id INTEGER PRIMARY KEY,name TEXT,value TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_APPLICATION + "(id INTEGER PRIMARY KEY,name TEXT,value TEXT)");
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public synchronized void clearTables() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // A null where-clause deletes every row but keeps the tables, so later putValue calls
            // still work.
            db.delete(TABLE_ENVIRONMENT, null, null);
            db.delete(TABLE_APPLICATION, null, null);
        }
        catch (SQLiteException e) {
            Logger.logException(TAG, e);
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
        }
    }

    public synchronized String getValue(String table, String name, String defaultValue) {
        Cursor cursor = null;
        String value = defaultValue;

        try {
            cursor = getReadableDatabase().query(table, null, KEY_NAME + "=?", new String[]{name}, null, null, null, null);
            if (cursor != null) {
                // With no matching row, moveToFirst returns false and getString throws
                // CursorIndexOutOfBoundsException. That exception is swallowed, so the default is
                // returned. If several rows share the name, only the first is read.
                cursor.moveToFirst();
                value = cursor.getString(2);	// column 2 holds value
            }
        }
        catch(CursorIndexOutOfBoundsException e) {}
        catch (SQLiteException e) {
            Logger.logError(TAG, "table: " + table + ", name: " + name);
            Logger.logException(TAG, e);
        }
        catch(Exception e) {
            Logger.logError(TAG, "table: " + table + ", name: " + name);
            Logger.logException(TAG, e);
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        return value;
    }

    public synchronized long putValue(String table, String name, String value) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, name);
        cv.put(KEY_VALUE, value);

        long l = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Updating first overwrites an existing name in place, and a new row is inserted only
            // when the update touched 0 rows. The result is therefore an update row count, the new
            // row id (-1 if the insert failed), or 0 if an exception was thrown.
            if((l = db.update(table, cv, KEY_NAME + "=?", new String[]{name})) == 0)
                l = db.insert(table, null, cv);

            return l;
        }
        catch (SQLiteException e) {
            Logger.logError(TAG, "table: " + table + ", name: " + name);
            Logger.logException(TAG, e);
        }
        catch(Exception e) {
            Logger.logException(TAG, e);
        }

        return l;
    }
}
