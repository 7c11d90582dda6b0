// Stand-in for GreenDaoUpgradeHelper (MigrationHelper): keeps the rows of the given DAO tables
// across a schema upgrade. Each table is copied aside, all tables are dropped and created again
// through the listener, and the columns both versions share are copied back.
package com.github.a.a.a;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    /**
     * Listener that drops and creates every table of the schema.
     */
    public interface ReCreateAllTableListener {
        /** Creates all tables. */
        void onCreateAllTables(Database db, boolean ifNotExists);

        /** Drops all tables. */
        void onDropAllTables(Database db, boolean ifExists);
    }

    /**
     * Migrates the tables of daoClasses; the other tables of the schema are recreated empty.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }

        List<DaoConfig> saved = new ArrayList<>();
        for (DaoConfig config : configs) {
            if (tableExists(db, config.tablename)) {
                String temp = config.tablename + TEMP_SUFFIX;
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + config.tablename + "\"");
                saved.add(config);
            }
        }

        // With a null listener nothing is dropped or created here, unlike the library, which then
        // drops and recreates the given DAO tables through their static dropTable and createTable
        // methods.
        if (listener != null) {
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
        }

        for (DaoConfig config : saved) {
            String temp = config.tablename + TEMP_SUFFIX;
            List<String> oldColumns = columnsOf(db, temp);
            List<String> shared = new ArrayList<>();
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    shared.add("\"" + column + "\"");
                }
            }
            if (!shared.isEmpty()) {
                String columns = join(shared);
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String join(List<String> parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
