/*
 * Opens the database whose name, version and error tag come from DbConfig, and hands table
 * creation and version upgrades to a SchemaManager. getDatabase opens one writable connection on
 * first use and caches it for shared use. The overridden close releases the helper only when its
 * count of getReadableDatabase opens drops back to zero.
 */
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.orm.util.DbConfig;
import com.orm.util.DbErrorHandler;

public class SugarDbHelper extends SQLiteOpenHelper {
    private final SchemaManager schemaManager;
    private SQLiteDatabase database;
    /**
     * Each getReadableDatabase call adds one and each close subtracts one; for example, two reads
     * and then one close leave 1, so the helper stays open.
     */
    private int openCount = 0;

    public SugarDbHelper(Context context) {
        super(context, DbConfig.getDbName(context),new DbErrorHandler(DbConfig.getDbErrorTag(context)), DbConfig.getDbVersion(context));
        this.schemaManager = new SchemaManager(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.schemaManager.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.schemaManager.upgrade(db, oldVersion, newVersion);
    }

    synchronized public SQLiteDatabase getDatabase() {
        if(this.database == null) {
            this.database = this.getWritableDatabase();
        }

        return this.database;
    }

    @Override
    synchronized public SQLiteDatabase getReadableDatabase() {
        Log.d("SUGAR", "getReadableDatabase");
        ++this.openCount;
        return super.getReadableDatabase();
    }

    @Override
    synchronized public void close() {
        Log.d("SUGAR", "getReadableDatabase");
        --this.openCount;
        if(this.openCount == 0) {
            Log.d("SUGAR", "closing");
            super.close();
        }

    }
}
