/*
 * IMDatabase is one shared SQLiteOpenHelper for the whole process. getInstance creates it once,
 * and onCreate builds four tables and two indexes on msg. Any version change runs onUpgrade, which
 * drops every table and recreates it, so stored messages, threads and login info are lost. IMDao
 * reads the msg table through the same helper.
 */
package com.brinotia.innotechchat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's local store: messages, threads (one row per session and owner), service-side threads
 * and the login info of each account.
 */
public class IMDatabase extends SQLiteOpenHelper {

    private static final String NAME = "brinotia_im.db";
    private static final int VERSION = 1;

    static final String T_MSG = "msg";
    static final String T_THREAD = "thread";
    static final String T_CS_THREAD = "cs_thread";
    static final String T_LOGIN_INFO = "login_info";

    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully constructed; the
     * double check in getInstance relies on this.
     */
    private static volatile IMDatabase instance;

    private final IMDao imDao = new IMDao();

    public static IMDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (IMDatabase.class) {
                if (instance == null) {
                    // The application context is used when there is one, so the long-lived
                    // singleton does not hold on to a shorter-lived context. Contexts passed in
                    // later calls are ignored.
                    instance = new IMDatabase(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    private IMDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the local row id, while msg_id is the server id and stays 0 until the server
        // assigns one.
        db.execSQL("CREATE TABLE " + T_MSG + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, left_msg_id INTEGER, "
                + "client_msg_id TEXT, session_id TEXT, type INTEGER, content TEXT, ext TEXT, "
                + "app INTEGER, device TEXT, created INTEGER, from_uid TEXT, from_csid TEXT, "
                + "to_uid TEXT, to_csid TEXT, to_role INTEGER, state INTEGER, is_read INTEGER, "
                + "status INTEGER)");
        // This index covers lookups that filter on session_id and then on msg_id.
        db.execSQL("CREATE INDEX msg_session ON " + T_MSG + " (session_id, msg_id)");
        db.execSQL("CREATE INDEX msg_client ON " + T_MSG + " (client_msg_id)");
        // UNIQUE (owner_uid, session_id) allows only one thread row per account and session, so a
        // second row for the same pair conflicts.
        db.execSQL("CREATE TABLE " + T_THREAD + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, owner_uid TEXT, session_id TEXT, "
                + "uid TEXT, csid TEXT, group_id TEXT, offset INTEGER, peer_read_offset INTEGER, "
                + "last_update INTEGER, snap_msg_row INTEGER, UNIQUE (owner_uid, session_id))");
        db.execSQL("CREATE TABLE " + T_CS_THREAD + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, owner_uid TEXT, uid TEXT, csid TEXT, "
                + "last_update INTEGER)");
        // uid is the primary key, so a replace-on-conflict insert keeps exactly one login info row
        // per account.
        db.execSQL("CREATE TABLE " + T_LOGIN_INFO + " ("
                + "uid TEXT PRIMARY KEY, info TEXT, saved_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped before onCreate runs again, so raising VERSION wipes all local
        // data.
        db.execSQL("DROP TABLE IF EXISTS " + T_MSG);
        db.execSQL("DROP TABLE IF EXISTS " + T_THREAD);
        db.execSQL("DROP TABLE IF EXISTS " + T_CS_THREAD);
        db.execSQL("DROP TABLE IF EXISTS " + T_LOGIN_INFO);
        onCreate(db);
    }

    public IMDao imDao() {
        return imDao;
    }

    public class IMDao {

        /**
         * The newest stored row with this client message id, or null.
         */
        public MsgDB getMsgDBByClientMsgId(String clientMsgId) {
            if (clientMsgId == null) return null;
            // There is no session filter, so if the same client id exists in several sessions, "id
            // DESC" picks the row inserted last.
            Cursor c = getReadableDatabase().query(T_MSG, null, "client_msg_id = ?",
                    new String[]{clientMsgId}, null, null, "id DESC", "1");
            try {
                return c.moveToFirst() ? MsgDB.fromCursor(c) : null;
            } finally {
                c.close();
            }
        }
    }
}
