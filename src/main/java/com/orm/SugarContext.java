/*
 * Holds one process-wide database context that owns a SugarDbHelper and a map of timestamps keyed
 * by object. init must run before getInstance, or getInstance throws; terminate closes the
 * database that the helper has cached.
 */
package com.orm;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class SugarContext {
    private static SugarContext instance;
    private SugarDbHelper dbHelper;
    private Map<Object, Long> timestamps;

    private SugarContext(Context context) {
        this.dbHelper = new SugarDbHelper(context);
        // The WeakHashMap drops an entry once its key is no longer referenced elsewhere, and the
        // synchronized wrapper serializes each call made from different threads.
        this.timestamps = Collections.synchronizedMap(new WeakHashMap());
    }

    public static SugarContext getInstance() {
        if(instance == null) {
            throw new NullPointerException("SugarContext has not been initialized properly. Call SugarContext.init(Context) in your Application.onCreate() method and SugarContext.terminate() in your Application.onTerminate() method.");
        } else {
            return instance;
        }
    }

    public static void init(Context context) {
        instance = new SugarContext(context);
    }

    public static void terminate() {
        if(instance != null) {
            // Only the database is closed here; instance stays set, so getInstance still returns
            // it afterward.
            instance.closeDatabase();
        }

    }

    private void closeDatabase() {
        if(this.dbHelper != null) {
            this.dbHelper.getDatabase().close();
        }

    }

    protected SugarDbHelper getDbHelper() {
        return this.dbHelper;
    }

    Map<Object, Long> getTimestamps() {
        return this.timestamps;
    }
}
