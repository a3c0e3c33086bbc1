/*
 * Keeps name/value pairs in two SQLite tables, TABLE_ENVIRONMENT_INFO and TABLE_APPLICATION_INFO,
 * in the file AegisMFS.db. Both tables have the columns id, name and value. Callers share one
 * helper through getInstance, and each instance method that reads or writes rows is synchronized
 * on it, so access through that helper is serialized. putValue upserts by name. getValue reads the
 * value column by name and falls back to a caller-given default when the row is missing or a query
 * fails.
 */
package app.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Set on the first getInstance call and returned by every later one.
     */
    public static DatabaseHelper instance = null;

    public DatabaseHelper(Context context) {
        // Opens version 1 of AegisMFS.db; onCreate builds the tables the first time the database
        // is opened.
        super(context, "AegisMFS.db", null, 1);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public static String getDeviceManagementStatus(Context context) {
        DatabaseHelper dh = DatabaseHelper.getInstance(context);
        // Returns the stored device_management_status, or released when that row is absent.
        return dh.getValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "released");
    }

    public synchronized void deleteTable(String table) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // A null where clause deletes every row while the table itself remains.
            db.delete(table, null, null);
        } catch (SQLiteException e) {
            Logger.logException(TAG, e);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public synchronized void clearTables() {
        try {
            SQLiteDatabase db = getWritableDatabase();

            // Empties both tables but keeps their schemas, so later putValue calls still work.
            db.delete("TABLE_ENVIRONMENT_INFO", null, null);
            db.delete("TABLE_APPLICATION_INFO", null, null);

        } catch (SQLiteException e) {
            Logger.logException(TAG, e);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public synchronized int getRowCount(String table) {
        // The table name is concatenated into the SQL, so it must be an existing table name. Any
        // error yields 0.
        String sql = "SELECT * FROM " + table;
        int count = 0;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
            cursor.close();
        } catch (SQLiteException e) {
            Logger.logException(TAG, e);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return count;
    }

    public synchronized String getValueById(String table, int id, String defaultValue) {
        Cursor cursor = null;
        String result = defaultValue;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // With a null column list the cursor follows the create order id, name, value, so
            // index 1 returns the row's name. When no row matches, getString throws
            // CursorIndexOutOfBoundsException, which is logged and leaves defaultValue.
            cursor = db.query(table, null, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = 1;
                result = cursor.getString(columnIndex);
            }
        } catch (CursorIndexOutOfBoundsException e) {
            Logger.logException(TAG, e);
        } catch (SQLiteException e) {
            Logger.logException(TAG, e);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public synchronized String getValue(String table, String name, String defaultValue) {
        Cursor cursor = null;
        String result = defaultValue;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Reads column 2, the value, of the first row whose name matches; any other rows with
            // the same name are ignored.
            cursor = db.query(table, null, "name=?", new String[]{name}, null, null, null, null);
            if (cursor != null) {
                // For a missing name moveToFirst fails and getString throws
                // CursorIndexOutOfBoundsException. That exception is caught silently, so
                // defaultValue comes back, for example null from AppScanner's tel_number lookup.
                cursor.moveToFirst();
                int columnIndex = 2;
                result = cursor.getString(columnIndex);
            }
        } catch (CursorIndexOutOfBoundsException e) {
        } catch (SQLiteException e) {
            Logger.logError(TAG, "table: " + table + ", name: " + name);
            Logger.logException(TAG, e);
        } catch (Exception e) {
            Logger.logError(TAG, "table: " + table + ", name: " + name);
            Logger.logException(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public synchronized long putValue(String table, String name, String value) {
        long id = 0;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Updates first, and update returns the number of rows changed. Only when no row has
            // this name is a new one inserted. In that case id holds insert's row id, or -1 if the
            // insert fails, so the return value is either a count or a row id.
            id = db.update(table, values, "name=?", new String[]{name});
            if (0 == id) {
                id = db.insert(table, null, values);
            }
        } catch (SQLiteException e) {
            Logger.logError(TAG, "table: " + table + ", name: " + name);
            Logger.logException(TAG, e);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return id;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Both tables share the same three-column schema; a failure is logged, not rethrown.
            String CREATE_TABLE_ENVIRONMENT_INFO = "CREATE TABLE TABLE_ENVIRONMENT_INFO(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_TABLE_ENVIRONMENT_INFO);
            String CREATE_TABLE_APPLICATION_INFO = "CREATE TABLE TABLE_APPLICATION_INFO(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_TABLE_APPLICATION_INFO);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
        }
    }
}
