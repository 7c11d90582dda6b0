package com.orm;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Builds and migrates the ORM database from the scripts in assets/sugar_upgrades: "N.sql" holds
 * the statements that bring the schema to version N. A new database runs the scripts up to the
 * current version; an upgrade runs those after the old version. A missing script is skipped.
 */
public class SchemaManager {

    private static final String TAG = "Sugar";
    private static final String FOLDER = "sugar_upgrades";

    private final Context context;

    public SchemaManager(Context context) {
        this.context = context;
    }

    public void create(SQLiteDatabase db) {
        upgrade(db, 0, db.getVersion() > 0 ? db.getVersion() : com.orm.util.DbConfig.getDbVersion(context));
    }

    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            runScript(db, version + ".sql");
        }
    }

    private void runScript(SQLiteDatabase db, String name) {
        AssetManager assets = context.getAssets();
        InputStream in;
        try {
            in = assets.open(FOLDER + "/" + name);
        } catch (IOException missing) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                    continue;
                }
                statement.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            if (statement.toString().trim().length() > 0) {
                db.execSQL(statement.toString());
            }
            Log.i(TAG, "script " + name + " run");
        } catch (IOException e) {
            Log.e(TAG, "script " + name + " could not be read", e);
        }
    }
}
