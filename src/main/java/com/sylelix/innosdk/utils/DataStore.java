package com.sylelix.innosdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Key/value access to the SDK's "inno" table.
 */
public class DataStore {

    private final DbHelper helper;

    public DataStore(Context context) {
        helper = new DbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public synchronized String get(String key) {
        try {
            Cursor c = helper.getReadableDatabase().query(DbHelper.TABLE, new String[]{"value"}, "key = ?",
                    new String[]{key}, null, null, null);
            try {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public synchronized void put(String key, String value) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("key", key);
            cv.put("value", value);
            helper.getWritableDatabase().insertWithOnConflict(DbHelper.TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
