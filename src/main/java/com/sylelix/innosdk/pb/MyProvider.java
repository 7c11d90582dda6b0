/*
 * Exposes the "inno" table of a DbHelper database through a ContentProvider. onCreate opens a
 * writable database once and query runs directly against it, while insert, delete and update store
 * and change nothing.
 */
package com.sylelix.innosdk.pb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sylelix.innosdk.utils.DbHelper;

public class MyProvider extends ContentProvider {
    private static final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public final static String AUTOHORITY = "com.sylelix.innosdk";
    public static final int User_Code = 1;
    public static final int Job_Code = 2;

    private android.content.Context mContext;
    DbHelper mDbHelper = null;
    SQLiteDatabase db = null;

    @Override
    public boolean onCreate() {
        mContext = getContext();

        mDbHelper = new DbHelper(getContext());
        // Opened once here so each query can use db directly; query depends on onCreate having run
        // first.
        db = mDbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // The uri is not consulted, so every query reads the "inno" table; grouping, having and
        // limit are passed as null.
        return db.query("inno", projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Maps a uri through mMatcher: User_Code gives "inno", and any other result, including
     * NO_MATCH, gives null.
     */
    private String getTableName(Uri uri) {
        String tableName = null;
        switch (mMatcher.match(uri)) {
            case User_Code:
                tableName = "inno";
                break;
        }
        return tableName;
    }
}
