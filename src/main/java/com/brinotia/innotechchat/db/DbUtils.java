package com.brinotia.innotechchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.core.SessionUtil;
import com.brinotia.innotechchat.data.Msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queries over the local store. Threads are always those of the logged-in account; message lists
 * come back oldest first unless stated otherwise.
 */
public class DbUtils {

    /**
     * The store, or null before the SDK was created (no context yet): queries then find nothing
     * and writes are dropped.
     */
    private static SQLiteDatabase db() {
        if (ITMessageClient.imContext == null) return null;
        return IMDatabase.getInstance(ITMessageClient.imContext).getWritableDatabase();
    }

    private static String owner() {
        return ITMessageClient.getUid();
    }

    // ---------------------------------------------------------------- threads

    private static List<ThreadDB> queryThreads(String where, String[] args, String limit) {
        List<ThreadDB> list = new ArrayList<>();
        if (db() == null) return list;
        Cursor c = db().query(IMDatabase.T_THREAD, null, where, args, null, null,
                "last_update DESC", limit);
        try {
            while (c.moveToNext()) {
                list.add(ThreadDB.fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ThreadDB firstThread(String where, String[] args) {
        List<ThreadDB> list = queryThreads(where, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The newest threads, at most size of them.
     */
    public static List<ThreadDB> getThreads(String size) {
        return queryThreads("owner_uid = ?", new String[]{owner()}, size);
    }

    public static List<ThreadDB> getThreads() {
        return queryThreads("owner_uid = ?", new String[]{owner()}, null);
    }

    /**
     * Threads last updated between lastUpdate and since (both inclusive, ns).
     */
    public static List<ThreadDB> getThreads(long since, long lastUpdate) {
        return queryThreads("owner_uid = ? AND last_update <= ? AND last_update >= ?",
                new String[]{owner(), String.valueOf(since), String.valueOf(lastUpdate)}, null);
    }

    public static ThreadDB getThreadBySessionId(String sessionId) {
        if (sessionId == null) return null;
        return firstThread("owner_uid = ? AND session_id = ?", new String[]{owner(), sessionId});
    }

    /**
     * The thread with the service account csid.
     */
    public static ThreadDB getThreadByCsid(String csid) {
        if (TextUtils.isEmpty(csid)) return null;
        ThreadDB thread = getThreadBySessionId(SessionUtil.getSessionId(csid, owner()));
        if (thread != null) return thread;
        return firstThread("owner_uid = ? AND csid = ?", new String[]{owner(), csid});
    }

    /**
     * The thread with the user uid.
     */
    public static ThreadDB getThreadByUid(String uid) {
        if (TextUtils.isEmpty(uid)) return null;
        return firstThread("owner_uid = ? AND uid = ?", new String[]{owner(), uid});
    }

    public static void saveThreadDB(ThreadDB threadDB) {
        if (threadDB != null) threadDB.write();
    }

    public static void deleteThreadDB(ThreadDB threadDB) {
        if (threadDB != null) threadDB.delete();
    }

    /**
     * Removes every thread of the logged-in account.
     */
    public static void deleteUserThreads() {
        if (db() == null) return;
        db().delete(IMDatabase.T_THREAD, "owner_uid = ?", new String[]{owner()});
    }

    /**
     * Removes the account's threads last updated before since (ns).
     */
    public static void deleteUserThreads(long since) {
        if (db() == null) return;
        db().delete(IMDatabase.T_THREAD, "owner_uid = ? AND last_update < ?",
                new String[]{owner(), String.valueOf(since)});
    }

    public static List<CSThreadDB> getCSThreads() {
        List<CSThreadDB> list = new ArrayList<>();
        if (db() == null) return list;
        Cursor c = db().query(IMDatabase.T_CS_THREAD, null, "owner_uid = ?", new String[]{owner()},
                null, null, "last_update DESC");
        try {
            while (c.moveToNext()) {
                list.add(CSThreadDB.fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- messages

    private static List<MsgDB> queryMsgs(String where, String[] args, String order, String limit) {
        List<MsgDB> list = new ArrayList<>();
        if (db() == null) return list;
        Cursor c = db().query(IMDatabase.T_MSG, null, where, args, null, null, order, limit);
        try {
            while (c.moveToNext()) {
                list.add(MsgDB.fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static List<Msg> toMsgs(List<MsgDB> rows) {
        List<Msg> msgs = new ArrayList<>();
        for (MsgDB row : rows) {
            msgs.add(new Msg(row));
        }
        return msgs;
    }

    static MsgDB getMsgDBByRow(long row) {
        List<MsgDB> list = queryMsgs("id = ?", new String[]{String.valueOf(row)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static MsgDB getMsgDBByClientMsgId(String sessionId, String clientMsgId) {
        if (sessionId == null || clientMsgId == null) return null;
        List<MsgDB> list = queryMsgs("session_id = ? AND client_msg_id = ?",
                new String[]{sessionId, clientMsgId}, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static MsgDB getMsgDBByMsgId(String sessionId, long msgId) {
        if (sessionId == null || msgId == 0) return null;
        List<MsgDB> list = queryMsgs("session_id = ? AND msg_id = ?",
                new String[]{sessionId, String.valueOf(msgId)}, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Up to 20 messages created before created (ns).
     */
    public static List<Msg> getMsgList(String sessionId, long created) {
        if (sessionId == null) return new ArrayList<>();
        List<MsgDB> rows = queryMsgs("session_id = ? AND created < ?",
                new String[]{sessionId, String.valueOf(created)}, "created DESC", "20");
        Collections.reverse(rows);
        return toMsgs(rows);
    }

    /**
     * Up to size messages before the message with id msgId (and that message itself when
     * inclusive); unsent messages are placed by the id they were created after.
     */
    public static List<Msg> getMsgList(String sessionId, long msgId, String size, boolean inclusive) {
        if (sessionId == null) return new ArrayList<>();
        String op = inclusive ? "<=" : "<";
        List<MsgDB> rows = queryMsgs("session_id = ? AND ((msg_id > 0 AND msg_id " + op + " ?) OR (msg_id = 0 AND left_msg_id < ?))",
                new String[]{sessionId, String.valueOf(msgId), String.valueOf(msgId)},
                "CASE WHEN msg_id > 0 THEN msg_id ELSE left_msg_id END DESC, created DESC", size);
        Collections.reverse(rows);
        return toMsgs(rows);
    }

    /**
     * Messages not yet acknowledged by the server whose place lies between fromMsgId and toMsgId.
     */
    public static List<MsgDB> getMsgDBList(String sessionId, long fromMsgId, long toMsgId) {
        if (sessionId == null) return new ArrayList<>();
        return queryMsgs("session_id = ? AND msg_id = 0 AND left_msg_id >= ? AND left_msg_id <= ?",
                new String[]{sessionId, String.valueOf(fromMsgId), String.valueOf(toMsgId)},
                "created ASC", null);
    }

    /**
     * Up to size acknowledged messages with id up to msgId, newest first.
     */
    public static List<MsgDB> getMsgDBList(String sessionId, long msgId, String size) {
        return getMsgDBList(sessionId, msgId, size, true);
    }

    public static List<MsgDB> getMsgDBList(String sessionId, long msgId, String size, boolean inclusive) {
        if (sessionId == null) return new ArrayList<>();
        return queryMsgs("session_id = ? AND msg_id > 0 AND msg_id " + (inclusive ? "<=" : "<") + " ?",
                new String[]{sessionId, String.valueOf(msgId)}, "msg_id DESC", size);
    }

    /**
     * The highest server id stored for the session, 0 when none.
     */
    public static long getMaxMsgId(String sessionId) {
        if (sessionId == null) return 0;
        return queryLong("SELECT MAX(msg_id) FROM " + IMDatabase.T_MSG + " WHERE session_id = ?",
                new String[]{sessionId});
    }

    /**
     * The highest server id stored for the session that is not above upTo.
     */
    public static long getMaxMsgId(Context context, String sessionId, long upTo) {
        if (sessionId == null) return 0;
        return queryLong("SELECT MAX(msg_id) FROM " + IMDatabase.T_MSG + " WHERE session_id = ? AND msg_id <= ?",
                new String[]{sessionId, String.valueOf(upTo)});
    }

    private static long queryLong(String sql, String[] args) {
        if (db() == null) return 0;
        Cursor c = db().rawQuery(sql, args);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Marks the session's messages up to offset as read by the peer.
     */
    public static void updateMsgsToRead(String sessionId, long offset) {
        if (sessionId == null || db() == null) return;
        ContentValues cv = new ContentValues();
        cv.put("is_read", 1);
        db().update(IMDatabase.T_MSG, cv, "session_id = ? AND msg_id > 0 AND msg_id <= ?",
                new String[]{sessionId, String.valueOf(offset)});
    }

    /**
     * Keeps the latest login info of the logged-in account.
     */
    public static void saveLoginInfoDB(JsonObject loginInfo) {
        if (loginInfo == null || db() == null) return;
        ContentValues cv = new ContentValues();
        cv.put("uid", owner());
        cv.put("info", loginInfo.toString());
        cv.put("saved_at", System.currentTimeMillis());
        db().insertWithOnConflict(IMDatabase.T_LOGIN_INFO, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
