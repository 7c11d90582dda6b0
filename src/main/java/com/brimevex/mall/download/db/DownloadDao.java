/*
 * Defines the schema of the single download table, which is named after DownloadEntry's simple
 * class name.
 */
package com.brimevex.mall.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DownloadDao extends BaseDao<DownloadEntry> {

    private static final String tableName = DownloadEntry.class.getSimpleName();

    public DownloadDao(Context ctx) {
        super(ctx);
    }

    // 表结构：_id,id,tag,uri,start,end,finished
    public static void createTable(SQLiteDatabase db) {
        // start, end and finished are declared long, which SQLite stores with integer affinity.
        db.execSQL("create table " + tableName + "(_id integer primary key autoincrement," +
                               " id integer, tag text, uri text, start long, end long, finished long)");
    }

    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        db.execSQL("drop table if exists " + tableName);
    }

}
