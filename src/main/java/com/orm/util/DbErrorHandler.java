package com.orm.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

/**
 * Cursor factory of the ORM database; with query logging on, every query is written to the log
 * before it runs.
 */
public class DbErrorHandler implements SQLiteDatabase.CursorFactory {

    private final boolean logQueries;

    public DbErrorHandler(boolean logQueries) {
        this.logQueries = logQueries;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        if (logQueries) {
            Log.d("SQL Log", query.toString());
        }
        return new SQLiteCursor(driver, editTable, query);
    }
}
