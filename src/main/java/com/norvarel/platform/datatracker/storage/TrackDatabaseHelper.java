package com.norvarel.platform.datatracker.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the tracker's database file. Tables are made per tracker when first used
 * (createTableIfAbsent), so a new file starts empty.
 */
class TrackDatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    TrackDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
