/*
 * The package manager's installed list is walked once. Entries without ApplicationInfo or with
 * FLAG_SYSTEM set are skipped, and the remaining package names are joined with commas. A null
 * context or any exception yields an empty string.
 */
package com.solrato.core.ubt.utils.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The packages the user installed (system apps left out), as one comma-separated list.
 */
public class InstalledAppsHelper {

    public static String getInstalledProApps(Context context) {
        if (context == null) {
            return "";
        }
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            StringBuilder builder = new StringBuilder();
            for (PackageInfo info : packages) {
                ApplicationInfo app = info.applicationInfo;
                // The bitmask test also skips an updated system app, because its FLAG_SYSTEM stays
                // set.
                if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                // Commas go only between names: packages a and b give "a,b", with no trailing
                // comma.
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(info.packageName);
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
