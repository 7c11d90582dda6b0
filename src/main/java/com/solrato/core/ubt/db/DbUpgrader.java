package com.solrato.core.ubt.db;

import com.solrato.lib.ubt.db.gen.EventDataDaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Brings the event database to the current schema. The table holds only pending reports, so an
 * old one is replaced by an empty new one.
 */
class DbUpgrader {

    static void upgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            return;
        }
        EventDataDaoMaster.dropAllTables(db, true);
        EventDataDaoMaster.createAllTables(db, false);
    }
}
