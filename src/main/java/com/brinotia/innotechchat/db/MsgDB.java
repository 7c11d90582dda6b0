/*
 * Maps a chat message between the Msg object and a row of the IMDatabase message table. saveMsg
 * finds the stored row of the same message, copies every Msg field over it and calls save, which
 * updates by the row id or inserts and records the new id. fromCursor builds a row from a query
 * result, and the id it carries makes the next save an update. Every write needs
 * ITMessageClient.imContext; without it nothing is stored and the id stays 0.
 */
package com.brinotia.innotechchat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.data.Msg;

/**
 * A stored message row. Rows are keyed by session and client message id, or by session and
 * server id for messages without a client id.
 */
public class MsgDB {

    /**
     * Primary key of the stored row, 0 until an insert succeeds; save uses it to choose update or
     * insert, and copyFrom never touches it, so an overwritten row keeps its identity.
     */
    private long id;
    private long msg_id;
    private long left_msg_id;
    private String client_msg_id;
    private String session_id;
    private int type;
    private String content;
    private String ext;
    private Integer app;
    private String device;
    private long created;
    private String from_uid;
    private String from_csid;
    private String to_uid;
    private String to_csid;
    private Integer to_role;
    private int state;
    /**
     * Stored in the is_read column as 1 or 0; fromCursor reads any non-zero value as true.
     */
    private boolean read;
    private int status;

    public MsgDB() {
    }

    private MsgDB(Msg msg) {
        copyFrom(msg);
    }

    /**
     * Overwrites every message field from msg, state, read and status included, so stored values
     * are replaced rather than merged.
     */
    private void copyFrom(Msg msg) {
        msg_id = msg.getMsg_id();
        left_msg_id = msg.getLeft_msg_id();
        client_msg_id = msg.getClient_msg_id();
        session_id = msg.getSession_id();
        type = msg.getType();
        content = msg.getContent();
        ext = msg.getExt();
        app = msg.getApp();
        device = msg.getDevice();
        created = msg.getCreated();
        from_uid = msg.getFrom_uid();
        from_csid = msg.getFrom_csid();
        to_uid = msg.getTo_uid();
        to_csid = msg.getTo_csid();
        to_role = msg.getTo_role();
        state = msg.getState();
        read = msg.isRead();
        status = msg.getStatus();
    }

    /**
     * Stores msg, updating the row of the same message when one exists; returns the stored row.
     */
    public static MsgDB saveMsg(Msg msg) {
        if (msg == null) return null;
        MsgDB existing = null;
        // The client id is looked up first so a message stored before the server gave it an id is
        // matched when it comes back: a row with client id "c1" and msg_id 0 is found again for an
        // incoming msg with "c1" and msg_id 900, and updated rather than duplicated.
        if (!TextUtils.isEmpty(msg.getClient_msg_id())) {
            existing = DbUtils.getMsgDBByClientMsgId(msg.getSession_id(), msg.getClient_msg_id());
        }
        // A server id of 0 is not used as a key, so a message with an empty client id and msg_id 0
        // always becomes a new row.
        if (existing == null && msg.getMsg_id() != 0) {
            existing = DbUtils.getMsgDBByMsgId(msg.getSession_id(), msg.getMsg_id());
        }
        MsgDB row = existing != null ? existing : new MsgDB();
        row.copyFrom(msg);
        row.save();
        return row;
    }

    /**
     * Returns the server id when set, otherwise left_msg_id, and 0 for null: msg_id 0 with
     * left_msg_id 57 gives 57.
     */
    public static long getUsefulMsgId(MsgDB msgDB) {
        if (msgDB == null) return 0;
        return msgDB.getMsg_id() != 0 ? msgDB.getMsg_id() : msgDB.getLeft_msg_id();
    }

    /**
     * Inserts the row, or updates it once it has been stored.
     */
    public void save() {
        // Without a context nothing is written and id is left as it was, so a new row keeps id 0.
        if (ITMessageClient.imContext == null) return;
        SQLiteDatabase db = IMDatabase.getInstance(ITMessageClient.imContext).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("msg_id", msg_id);
        cv.put("left_msg_id", left_msg_id);
        cv.put("client_msg_id", client_msg_id);
        cv.put("session_id", session_id);
        cv.put("type", type);
        cv.put("content", content);
        cv.put("ext", ext);
        // app and to_role are Integer, so a null goes into the row as SQL NULL rather than 0.
        cv.put("app", app);
        cv.put("device", device);
        cv.put("created", created);
        cv.put("from_uid", from_uid);
        cv.put("from_csid", from_csid);
        cv.put("to_uid", to_uid);
        cv.put("to_csid", to_csid);
        cv.put("to_role", to_role);
        cv.put("state", state);
        cv.put("is_read", read ? 1 : 0);
        cv.put("status", status);
        if (id > 0) {
            db.update(IMDatabase.T_MSG, cv, "id = ?", new String[]{String.valueOf(id)});
        } else {
            // SQLiteDatabase.insert returns -1 on failure, which leaves id not positive, so the
            // next save tries to insert again.
            id = db.insert(IMDatabase.T_MSG, null, cv);
        }
    }

    /**
     * Expects a cursor positioned on a row of the message table; a column missing from the query
     * makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    static MsgDB fromCursor(Cursor c) {
        MsgDB m = new MsgDB();
        m.id = c.getLong(c.getColumnIndexOrThrow("id"));
        m.msg_id = c.getLong(c.getColumnIndexOrThrow("msg_id"));
        m.left_msg_id = c.getLong(c.getColumnIndexOrThrow("left_msg_id"));
        m.client_msg_id = c.getString(c.getColumnIndexOrThrow("client_msg_id"));
        m.session_id = c.getString(c.getColumnIndexOrThrow("session_id"));
        m.type = c.getInt(c.getColumnIndexOrThrow("type"));
        m.content = c.getString(c.getColumnIndexOrThrow("content"));
        m.ext = c.getString(c.getColumnIndexOrThrow("ext"));
        int appIdx = c.getColumnIndexOrThrow("app");
        // isNull keeps a NULL app apart from 0, matching the Integer written by save; to_role
        // below is read the same way.
        m.app = c.isNull(appIdx) ? null : c.getInt(appIdx);
        m.device = c.getString(c.getColumnIndexOrThrow("device"));
        m.created = c.getLong(c.getColumnIndexOrThrow("created"));
        m.from_uid = c.getString(c.getColumnIndexOrThrow("from_uid"));
        m.from_csid = c.getString(c.getColumnIndexOrThrow("from_csid"));
        m.to_uid = c.getString(c.getColumnIndexOrThrow("to_uid"));
        m.to_csid = c.getString(c.getColumnIndexOrThrow("to_csid"));
        int roleIdx = c.getColumnIndexOrThrow("to_role");
        m.to_role = c.isNull(roleIdx) ? null : c.getInt(roleIdx);
        m.state = c.getInt(c.getColumnIndexOrThrow("state"));
        m.read = c.getInt(c.getColumnIndexOrThrow("is_read")) != 0;
        m.status = c.getInt(c.getColumnIndexOrThrow("status"));
        return m;
    }

    /**
     * Package-private, so only code in this package, such as ThreadDB's snapshot link, reads the
     * row key.
     */
    long getId() {
        return id;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public long getLeft_msg_id() {
        return left_msg_id;
    }

    public void setLeft_msg_id(long left_msg_id) {
        this.left_msg_id = left_msg_id;
    }

    public String getClient_msg_id() {
        return client_msg_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getExt() {
        return ext;
    }

    public Integer getApp() {
        return app;
    }

    public String getDevice() {
        return device;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getFrom_csid() {
        return from_csid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public String getTo_csid() {
        return to_csid;
    }

    public Integer getTo_role() {
        return to_role;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isRead() {
        return read;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
