/*
 * Opens the "download.db" SQLite file at schema version 1 and hands table creation and removal to
 * DownloadDao.
 */
package com.brimevex.mall.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    private static final int DB_VERSION = 1;


    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    void createTables(SQLiteDatabase db) {
        DownloadDao.createTable(db);
    }

    void dropTables(SQLiteDatabase db) {
        DownloadDao.dropTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump drops and recreates the table, so every stored download row is lost on
        // upgrade.
        dropTables(db);
        createTables(db);

    }

}
