/*
 * Each getter fetches the manifest meta-data bundle anew through metaData and falls back to its
 * default when the bundle, the key or a usable value is missing; nothing is cached, so every call
 * queries the package manager.
 */
package com.orm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Database settings from the application's manifest meta-data: DATABASE (file name, default
 * "Sugar.db"), VERSION (default 1) and QUERY_LOG (log every query, default false).
 */
public final class DbConfig {

    public static final String DATABASE = "DATABASE";
    public static final String VERSION = "VERSION";
    public static final String QUERY_LOG = "QUERY_LOG";

    private DbConfig() {
    }

    public static String getDbName(Context context) {
        Bundle meta = metaData(context);
        String name = meta == null ? null : meta.getString(DATABASE);
        // An empty name falls back to the default, the same as a missing one.
        return name == null || name.isEmpty() ? "Sugar.db" : name;
    }

    public static int getDbVersion(Context context) {
        Bundle meta = metaData(context);
        int version = meta == null ? 0 : meta.getInt(VERSION, 0);
        // Zero or negative values, e.g. VERSION set to -2, yield 1.
        return version > 0 ? version : 1;
    }

    /**
     * Whether queries are written to the log.
     */
    public static boolean getDbErrorTag(Context context) {
        Bundle meta = metaData(context);
        return meta != null && meta.getBoolean(QUERY_LOG, false);
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
