package com.brimevex.mall.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens (and migrates) the app's greenDAO database; see {@link com.brimevex.mall.util.DbOpenHelper}.
 */
public class DbOpenHelper extends com.brimevex.mall.util.DbOpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
