/*
 * Ties the UBT_EVENT table to greenDAO. The static helpers create or drop that table through
 * EventDataEntityDao, and the open helpers run them when Android creates or upgrades the database
 * file. An instance built on an open Database registers the DAO's config, and each session it
 * hands out gets its own copy of that config. Callers open the database through one of the helpers
 * first, then construct the master and call createSession.
 */
package com.solrato.lib.ubt.db.gen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class EventDataDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper, so a database file stored with a lower version triggers
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        EventDataEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        EventDataEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class UpgradingOpenHelper extends BaseOpenHelper {
        public UpgradingOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored event row is lost here; onCreate then rebuilds an empty table at the
            // new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public EventDataDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EventDataEntityDao.class);
    }

    public EventDataSession createSession() {
        return newSession();
    }

    @Override
    public EventDataSession newSession() {
        return new EventDataSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public EventDataSession newSession(IdentityScopeType type) {
        return new EventDataSession(db, type, daoConfigMap);
    }

}
