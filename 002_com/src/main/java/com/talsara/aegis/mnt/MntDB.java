/*
 * Keeps the app's settings in one SQLite file of nine key/value tables, where each row pairs a
 * name with a text value and one table also carries a result column. A single shared helper
 * instance serves all reads and writes. Each synchronized method opens the database, runs one
 * query or a fixed group of deletes, and closes it again in a finally block before returning. The
 * static getters read the device status first and use it to pick the table that holds the
 * enrollment field, so status is always read before the field. Errors are logged through MntLog
 * and turned into default values, 0, false or empty collections rather than thrown.
 */
package com.talsara.aegis.mnt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper, so onCreate runs only the first time the file is opened and onUpgrade
 * only when the stored version is below DATABASE_VERSION.
 */
public class MntDB extends SQLiteOpenHelper {
    private static final String TAG = MntDB.class.getSimpleName();

    /**
     * Set lazily by getInstance and kept for the life of the process; every static getter below
     * goes through it, so all the synchronized methods lock on this one object.
     */
    private static MntDB m_instance = null;

    /**
     * Returns null when no company_code row exists in the chosen table.
     */
    static public String getCompanyCode(Context context) {
        MntDB db = MntDB.getInstance(context);

        // A missing status row falls back to "released", which sends the lookup to
        // TABLE_TEMP_INFO; for example, a fresh install with empty tables reads company_code from
        // the temporary table.
        String deviceStatus = db.getValue("DeviceInfo", "device_status", "released");

        // Only "registered" and "releasing" read from EnrollmentInfo; any other status, including
        // "released" or an unexpected string, reads the temporary table. Calling equals on the
        // literal keeps a null status from throwing.
        if ("registered".equals(deviceStatus) || "releasing".equals(deviceStatus)) {
            return db.getValue("EnrollmentInfo", "company_code", null);
        } else {
            return db.getValue("TABLE_TEMP_INFO", "company_code", null);
        }
    }

    /**
     * Uses the same status-based table choice as getCompanyCode, but a missing row yields an empty
     * string instead of null.
     */
    static public String getTelephoneNumber(Context context) {
        MntDB db = MntDB.getInstance(context);

        String deviceStatus = db.getValue("DeviceInfo", "device_status", "released");

        if ("registered".equals(deviceStatus) || "releasing".equals(deviceStatus)) {
            return db.getValue("EnrollmentInfo", "telephone_number", "");
        } else {
            return db.getValue("TABLE_TEMP_INFO", "telephone_number", "");
        }
    }

    /**
     * Uses the same status-based table choice and returns null when the sender_id row is absent.
     */
    static public String getSenderId(Context context) {
        MntDB db = MntDB.getInstance(context);

        String deviceStatus = db.getValue("DeviceInfo", "device_status", "released");

        if ("registered".equals(deviceStatus) || "releasing".equals(deviceStatus)) {
            return db.getValue("EnrollmentInfo", "sender_id", null);
        } else {
            return db.getValue("TABLE_TEMP_INFO", "sender_id", null);
        }
    }

    static public String getRegistrationCode(Context context) {
        MntDB db = MntDB.getInstance(context);

        String deviceStatus = db.getValue("DeviceInfo", "device_status", "released");

        if ("registered".equals(deviceStatus) || "releasing".equals(deviceStatus)) {
            return db.getValue("EnrollmentInfo", "registration_code", null);
        } else {
            return db.getValue("TABLE_TEMP_INFO", "registration_code", null);
        }
    }

    /**
     * Reads SettingInfo directly, whatever the device status is, and returns null until a
     * terms_agree_time row has been written.
     */
    static public String getTermsAgreeTime(Context context) {
        MntDB db = MntDB.getInstance(context);

        return db.getValue("SettingInfo", "terms_agree_time", null);
    }

    /**
     * Defaults to "released", so a device with no stored status is treated as released by callers
     * that compare the result.
     */
    static public String getDeviceStatus(Context context) {
        MntDB db = MntDB.getInstance(context);

        return db.getValue("DeviceInfo", "device_status", "released");
    }

    /**
     * Returns null only when context is null; with a context and no user_type row it returns "0".
     */
    static public String getUserType(Context context) {
        String strUserType = null;

        if (context != null) {
            MntDB db = MntDB.getInstance(context);
            strUserType = db.getValue("EnrollmentInfo", "user_type", "0");
        }

        return strUserType;
    }

    /**
     * Creates the helper on the first call and returns the same object afterwards; the context
     * given on that first call is the one the helper keeps, and contexts passed later are ignored.
     */
    static public MntDB getInstance(Context context) {
        if (m_instance == null) {
            m_instance = new MntDB(context);
        }
        return m_instance;
    }

    /**
     * Raising this number is what makes SQLiteOpenHelper call onUpgrade on existing installs that
     * still carry the old number.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Aegis.db";

    /**
     * Private, so instances come only from getInstance; the null argument selects the default
     * cursor factory.
     */
    private MntDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Every table shares the id, name, value layout, which lets getValue and getValues
            // read the name at index 1 and the value at index 2.
            String CREATE_DEVICE_INFO_TABLE = "CREATE TABLE DeviceInfo(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_DEVICE_INFO_TABLE);

            String CREATE_SETTING_INFO_TABLE = "CREATE TABLE SettingInfo(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_SETTING_INFO_TABLE);

            String CREATE_ENROLLMENT_INFO_TABLE = "CREATE TABLE EnrollmentInfo(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_ENROLLMENT_INFO_TABLE);

            String CREATE_ENVIRONMENT_INFO_TABLE = "CREATE TABLE EnvironmentInfo(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_ENVIRONMENT_INFO_TABLE);

            String CREATE_POLICY_INFO_TABLE = "CREATE TABLE PolicyInfo(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_POLICY_INFO_TABLE);

            String CREATE_SERVICE_INFO_TABLE = "CREATE TABLE ServiceInfo(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_SERVICE_INFO_TABLE);

            // This is the only table with a fourth column; the four-argument setValue and the
            // list-returning getValues rely on result sitting at index 3.
            String CREATE_CC_RUNNING_STATUS_TABLE = "CREATE TABLE companyAppRunningStatus(id INTEGER PRIMARY KEY,name TEXT,value TEXT,result TEXT)";
            db.execSQL(CREATE_CC_RUNNING_STATUS_TABLE);

            String CREATE_VIOLATION_INFO_TABLE = "CREATE TABLE ViolationInfo(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_VIOLATION_INFO_TABLE);

            // If any statement here throws, the exception is logged and the tables after it are
            // not created, and because the exception is swallowed the helper treats creation as
            // finished.
            String CREATE_ENROLLMENT_TEMP_TABLE = "CREATE TABLE TABLE_TEMP_INFO(id INTEGER PRIMARY KEY,name TEXT,value TEXT)";
            db.execSQL(CREATE_ENROLLMENT_TEMP_TABLE);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 마이그레이션 코드 작성
        for (int i = oldVersion; i < newVersion; ++i) {
        }

        // Only a database stored at version 1 gets the extra column; upgrades from any other
        // version skip this block.
        if (oldVersion == 1) {
            try {
                db.beginTransaction();

                // Adds result to companyAppRunningStatus so that rows written by the four-argument
                // setValue have a column to land in.
                db.execSQL("ALTER TABLE companyAppRunningStatus ADD COLUMN result TEXT");

                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                MntLog.writeE(TAG, e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Upserts by name: it first updates the rows whose name matches and inserts a new row only
     * when none changed. The return value therefore means different things on each path: the count
     * of updated rows on the update path, the new row id (or -1 if the insert fails) on the insert
     * path, and 0 when an exception was caught. For example, writing device_status twice returns a
     * row id the first time and 1 the second time.
     */
    public synchronized long setValue(String tableName, String name, String value) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("value", value);

        long id;

        SQLiteDatabase db = null;

        // The do/while(false) runs once and gives the body a block that break can leave early; the
        // finally clause still closes the database on that early exit.
        do {
            try {
                db = this.getWritableDatabase();

                // Matches every row with this name, so if duplicates exist all of them are
                // overwritten and the count can exceed 1.
                id = db.update(tableName, cv, "name=?", new String[] { name });
                if (0 != id) // 이미 같은 이름이 있어서 업데이트 성공한 경우
                    break;

                // Reached only when no row had this name, so repeated calls keep a single row per
                // name.
                id = db.insert(tableName, null, cv);
            } catch (SQLiteException e) {
                id = 0;
                MntLog.writeE(TAG, "table: " + tableName + ", name: " + name);
                MntLog.writeE(TAG, e);
            } catch (Exception e) {
                id = 0;
                MntLog.writeE(TAG, e);
            } finally {
                // Because the database is closed after each call, the next method reopens it
                // through getWritableDatabase or getReadableDatabase.
                if (db != null) db.close();
            }
        } while (false);

        return id;
    }

    /**
     * Performs the same upsert as the three-argument form and also writes the result column. Only
     * companyAppRunningStatus has that column; on any other table the SQLiteException is logged
     * and the method returns 0.
     */
    public synchronized long setValue(String tableName, String name, String value, String result) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("value", value);
        cv.put("result", result);

        long id;

        SQLiteDatabase db = null;

        do {
            try {
                db = this.getWritableDatabase();

                id = db.update(tableName, cv, "name=?", new String[] { name });
                if (0 != id) // 이미 같은 이름이 있어서 업데이트 성공한 경우
                    break;

                id = db.insert(tableName, null, cv);
            } catch (SQLiteException e) {
                id = 0;
                MntLog.writeE(TAG, "table: " + tableName + ", name: " + name);
                MntLog.writeE(TAG, e);
            } catch (Exception e) {
                id = 0;
                MntLog.writeE(TAG, e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } while (false);

        return id;
    }

    /**
     * Removes every row with this name. Returns true whenever the delete call completes, even if
     * no row matched, and false only when an exception was caught.
     */
    public synchronized boolean deleteRecord(String tableName, String name) {
        SQLiteDatabase db = null;
        boolean result = false;

        do {
            try {
                db = this.getWritableDatabase();

                db.delete(tableName, "name=?", new String[] { name });
                result = true;
            } catch (SQLiteException e) {
                MntLog.writeE(TAG, e);
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                break;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } while (false);

        return result;
    }

    /**
     * Empties one table but keeps its schema, because a null where-clause removes all rows.
     */
    public synchronized void delete(String tableName) {
        SQLiteDatabase db = null;

        do {
            try {
                db = this.getWritableDatabase();

                db.delete(tableName, null, null);
            } catch (SQLiteException e) {
                MntLog.writeE(TAG, e);
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                break;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } while (false);
    }

    /**
     * Clears the nine tables in this order without a shared transaction. An exception on one table
     * stops the rest, so tables cleared before the failure stay empty while the later ones keep
     * their rows.
     */
    public synchronized void deleteAll() {
        SQLiteDatabase db = null;

        do {
            try {
                db = getWritableDatabase();
                db.delete("DeviceInfo", null, null);
                db.delete("SettingInfo", null, null);
                db.delete("EnrollmentInfo", null, null);
                db.delete("EnvironmentInfo", null, null);
                db.delete("PolicyInfo", null, null);
                db.delete("ServiceInfo", null, null);
                db.delete("companyAppRunningStatus", null, null);
                db.delete("ViolationInfo", null, null);
                db.delete("TABLE_TEMP_INFO", null, null);
            } catch (SQLiteException e) {
                MntLog.writeE(TAG, e);
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                break;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } while (false);
    }

    /**
     * Returns the value column of the first row whose name matches, or defaultValue when there is
     * none or a query error occurs.
     */
    public synchronized String getValue(String tableName, String name, String defaultValue) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        do {
            try {
                db = getReadableDatabase();
                cursor = db.query(tableName, null, "name=?",
                        new String[] { name }, null, null, null, null);

                if (cursor != null) {
                    // On an empty cursor, moveToFirst returns false and leaves the position before
                    // the first row. The following getString then throws
                    // CursorIndexOutOfBoundsException, which is how the no-match case reaches the
                    // catch.
                    cursor.moveToFirst();
                    // Index 2 is the value column; a row whose value is SQL NULL yields null here,
                    // replacing the default.
                    defaultValue = cursor.getString(2);
                }
            } catch (CursorIndexOutOfBoundsException e) {
                // no matching row: keep the default value
                break;
            } catch (SQLiteException e) {
                MntLog.writeE(TAG, "table: " + tableName + ", name: " + name);
                MntLog.writeE(TAG, e);
            } catch (Exception e) {
                MntLog.writeE(TAG, "table: " + tableName + ", name: " + name);
                MntLog.writeE(TAG, e);
                break;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }
            }
        } while (false);

        return defaultValue;
    }

    /**
     * Builds a name-to-value map of the whole table. An empty table gives an empty map, and when
     * two rows share a name the row read later overwrites the earlier entry.
     */
    public synchronized HashMap<String, String> getValues(String tableName, String defaultValue) {
        HashMap<String, String> values = new HashMap<String, String>();

        SQLiteDatabase db = null;
        String SELECT_QUERY = "SELECT * FROM " + tableName;
        Cursor cursor = null;

        do {
            try {
                db = getReadableDatabase();
                // When the table is empty, moveToFirst returns false, the loop is skipped and the
                // map stays empty.
                if ((cursor = db.rawQuery(SELECT_QUERY, null)).moveToFirst()) {
                    do {
                        // Column 1 is the name and column 2 is the value, so each row becomes one
                        // map entry.
                        values.put(cursor.getString(1), cursor.getString(2));
                    } while (cursor.moveToNext());
                }
            } catch (CursorIndexOutOfBoundsException e) {
                MntLog.writeE(TAG, e);
                break;
            } catch (SQLiteException e) {
                MntLog.writeE(TAG, e);
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                break;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }
            }
        } while (false);

        return values;
    }

    /**
     * Returns the value and then the result of the first row named sIndex as a two-element list.
     * The list is empty when no row matches or when the query fails. Index 3 exists only in
     * companyAppRunningStatus.
     */
    public synchronized ArrayList<String> getValues(String sTableName, String sIndex, String sDefaultValue) {
        ArrayList<String> values = new ArrayList<String>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        do {
            try {
                db = getReadableDatabase();

                cursor = db.query(sTableName, null, "name=?", new String[] { sIndex }, null, null, null, null);
                if (cursor != null) {
                    // Only the first matching row is read; any further rows with the same name are
                    // ignored.
                    if (cursor.moveToFirst()) {
                        values.add(cursor.getString(2));
                        values.add(cursor.getString(3));
                    }
                }
            } catch (CursorIndexOutOfBoundsException e) {
                break;
            } catch (SQLiteException e) {
                MntLog.writeE(TAG, "table: " + sTableName + ", name: " + sIndex);
                MntLog.writeE(TAG, e);
            } catch (Exception e) {
                MntLog.writeE(TAG, "table: " + sTableName + ", name: " + sIndex);
                MntLog.writeE(TAG, e);
                break;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                if (db != null) {
                    db.close();
                }
            }
        } while (false);

        return values;
    }

    /**
     * Writes every row of the given table to the Android log at debug level, showing only the
     * first three columns.
     */
    public synchronized void viewDB(String SQLITE_TABLE) {
        String SELECT_QUERY = "SELECT * FROM " + SQLITE_TABLE;
        SQLiteDatabase db = null;

        do {
            try {
                db = getReadableDatabase();
                Cursor cursor = db.rawQuery(SELECT_QUERY, null);
                Log.d(TAG, "table name: " + SQLITE_TABLE);
                if (cursor.moveToFirst()) {
                    do {
                        // Prints id, name and value, so the result column of
                        // companyAppRunningStatus is not shown.
                        Log.d(TAG, " | " + cursor.getString(0) + " | " + cursor.getString(1) + " | " + cursor.getString(2) + " | ");
                    } while (cursor.moveToNext());
                }

                cursor.close();
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                break;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        } while (false);
    }
}
