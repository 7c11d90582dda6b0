/*
 * Opens the event database on first request and caches the session for later callers. Opening is
 * skipped when external storage is not mounted, and any failure while opening is caught; both
 * cases yield null. Because null is not cached, each later getSession call tries to open the
 * database again.
 */
package com.solrato.core.ubt.db;

import android.os.Environment;

import com.github.galnobex.libs.utils.app.AppInitializer;
import com.github.galnobex.libs.utils.log.LoggerKt;
import com.solrato.lib.ubt.db.gen.EventDataDaoMaster;
import com.solrato.lib.ubt.db.gen.EventDataSession;

import org.greenrobot.greendao.database.Database;

class EventDbHelper {

    private static EventDataSession session;

    /** The session opened once and kept; null while the database cannot be opened. */
    static synchronized EventDataSession getSession() {
        // This runs inside the synchronized method, so concurrent first callers open the database
        // only once.
        if (session == null) {
            session = openDatabase();
        }
        return session;
    }

    static EventDataSession openDatabase() {
        EventDataSession eventDataSession;
        // Returns before touching the database, and getSession will retry on its next call.
        if (!isSdCardMounted()) {
            LoggerKt.w("SD卡不可用，不访问数据库");
            return null;
        }

        try {
            // getWritableDb creates or upgrades the "ubt_db" database, and schema changes between
            // versions go through DbUpgrader.
            Database db = new EventDataDaoMaster.UpgradingOpenHelper(
                    AppInitializer.getInstance().getContext(), "ubt_db") {
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    DbUpgrader.upgrade(db, oldVersion, newVersion);
                }
            }.getWritableDb();

            EventDataDaoMaster master = new EventDataDaoMaster(db);
            eventDataSession = master.createSession();
            return eventDataSession;
        } catch (Exception e) {
            e.printStackTrace();
            eventDataSession = null;
        }

        return eventDataSession;
    }

    private static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
