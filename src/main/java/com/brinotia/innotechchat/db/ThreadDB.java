/*
 * Keeps one stored conversation row per session for the logged-in account and merges each incoming
 * Thread into it. save works out the session id, loads or creates the row, copies the peer, lets
 * offsets and last update only grow, stores the snapshot message through MsgDB.saveMsg, links it
 * by row id and hands the row to DbUtils.saveThreadDB. write inserts or updates by the row id,
 * delete removes the row and clears the id, and the snapshot row is loaded lazily on the first
 * getSnap_msg.
 */
package com.brinotia.innotechchat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.core.SessionUtil;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.Peer;
import com.brinotia.innotechchat.data.Thread;

/**
 * A stored thread of the logged-in account (owner): the peer (uid, csid, group id), offsets, last
 * update time and the row of its snapshot message.
 */
public class ThreadDB {

    private long id;
    private String owner_uid;
    private String session_id;
    private String uid;
    private String csid;
    private String group_id;
    private long offset;
    private long peerReadOffset;
    private long last_update;
    /**
     * Row id of the snapshot in the message table, 0 for none; snap_msg caches that row once
     * loaded or set.
     */
    private long snap_msg_row;
    private MsgDB snap_msg;

    /**
     * Stores the thread and its snapshot message, merging into the stored row of the same session.
     */
    public static ThreadDB save(Thread thread) {
        String owner = ITMessageClient.getUid();
        Peer peer = thread.getPeer();
        Msg snap = thread.getSnap_msg();
        // The snapshot's own session id wins; without one it comes from SessionUtil using the peer
        // csid (null when there is no peer) and the owner uid.
        String sessionId = snap != null && !TextUtils.isEmpty(snap.getSession_id())
                ? snap.getSession_id()
                : SessionUtil.getSessionId(peer != null ? peer.getCsid() : null, owner);

        // Reusing the stored row keeps its id, which write uses to update it instead of inserting
        // a second row.
        ThreadDB row = DbUtils.getThreadBySessionId(sessionId);
        if (row == null) {
            row = new ThreadDB();
            row.owner_uid = owner;
            row.session_id = sessionId;
        }
        if (peer != null) {
            row.uid = peer.getUid();
            row.csid = peer.getCsid();
            row.group_id = peer.getGroup_id();
        }
        // Offsets and last update are only ever raised, so a late, older Thread cannot move them
        // back: stored offset 120 with incoming 100 keeps 120.
        if (thread.getOffset() > row.offset) row.offset = thread.getOffset();
        if (thread.getPeerReadOffset() > row.peerReadOffset) row.peerReadOffset = thread.getPeerReadOffset();
        if (thread.getLast_update() > row.last_update) row.last_update = thread.getLast_update();
        if (snap != null) {
            // A message without a session id is given this thread's one before saving, so its row
            // is keyed to this session and found again by later saves.
            if (TextUtils.isEmpty(snap.getSession_id())) snap.setSession_id(sessionId);
            MsgDB saved = MsgDB.saveMsg(snap);
            MsgDB current = row.getSnap_msg();
            // An older message does not replace the current snapshot; with equal created times the
            // newly saved one wins.
            if (saved == null || current == null || saved.getCreated() >= current.getCreated()) {
                row.setSnap_msg(saved);
            }
        }
        DbUtils.saveThreadDB(row);
        return row;
    }

    void write() {
        if (ITMessageClient.imContext == null) return;
        SQLiteDatabase db = IMDatabase.getInstance(ITMessageClient.imContext).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("owner_uid", owner_uid);
        cv.put("session_id", session_id);
        cv.put("uid", uid);
        cv.put("csid", csid);
        cv.put("group_id", group_id);
        cv.put("offset", offset);
        cv.put("peer_read_offset", peerReadOffset);
        cv.put("last_update", last_update);
        cv.put("snap_msg_row", snap_msg_row);
        // Updates by id once stored; a first write inserts, and CONFLICT_REPLACE replaces any
        // existing row that clashes with a unique constraint, taking the new row id.
        if (id > 0) {
            db.update(IMDatabase.T_THREAD, cv, "id = ?", new String[]{String.valueOf(id)});
        } else {
            id = db.insertWithOnConflict(IMDatabase.T_THREAD, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    void delete() {
        if (id <= 0 || ITMessageClient.imContext == null) return;
        IMDatabase.getInstance(ITMessageClient.imContext).getWritableDatabase()
                .delete(IMDatabase.T_THREAD, "id = ?", new String[]{String.valueOf(id)});
        // Clearing the id makes a later write insert a fresh row.
        id = 0;
    }

    /**
     * Reads only the stored columns; snap_msg stays null until getSnap_msg loads it from
     * snap_msg_row.
     */
    static ThreadDB fromCursor(Cursor c) {
        ThreadDB t = new ThreadDB();
        t.id = c.getLong(c.getColumnIndexOrThrow("id"));
        t.owner_uid = c.getString(c.getColumnIndexOrThrow("owner_uid"));
        t.session_id = c.getString(c.getColumnIndexOrThrow("session_id"));
        t.uid = c.getString(c.getColumnIndexOrThrow("uid"));
        t.csid = c.getString(c.getColumnIndexOrThrow("csid"));
        t.group_id = c.getString(c.getColumnIndexOrThrow("group_id"));
        t.offset = c.getLong(c.getColumnIndexOrThrow("offset"));
        t.peerReadOffset = c.getLong(c.getColumnIndexOrThrow("peer_read_offset"));
        t.last_update = c.getLong(c.getColumnIndexOrThrow("last_update"));
        t.snap_msg_row = c.getLong(c.getColumnIndexOrThrow("snap_msg_row"));
        return t;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getUid() {
        return uid;
    }

    public String getCsid() {
        return csid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getPeerReadOffset() {
        return peerReadOffset;
    }

    public void setPeerReadOffset(long peerReadOffset) {
        this.peerReadOffset = peerReadOffset;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public MsgDB getSnap_msg() {
        // Loads the snapshot row on first use and caches it; with snap_msg_row 0 it returns null
        // without a query.
        if (snap_msg == null && snap_msg_row > 0) {
            snap_msg = DbUtils.getMsgDBByRow(snap_msg_row);
        }
        return snap_msg;
    }

    /**
     * Points the snapshot at a stored row; a newer message also moves the last update time.
     */
    public void setSnap_msg(MsgDB snap_msg) {
        this.snap_msg = snap_msg;
        // Takes the MsgDB row id, which is 0 for a message that was never stored, leaving no row
        // to load after a reload.
        this.snap_msg_row = snap_msg != null ? snap_msg.getId() : 0;
        // A snapshot created after last_update moves last_update up to its created time; an older
        // one leaves it as is.
        if (snap_msg != null && snap_msg.getCreated() > last_update) {
            last_update = snap_msg.getCreated();
        }
    }
}
