/*
 * Msg carries one message's wire fields plus some local-only state, and is either built empty by
 * getBaseMsg and filled in for sending, or copied from a stored MsgDB row. The static helpers take
 * a possibly null Msg and return a neutral value (0, false or "") for null, so callers need no
 * null checks. getUsefulMsgId gives unsent messages a place in the id sequence, and compareTo
 * sorts on that place first. This lets a list mix acknowledged and unsent messages and still come
 * out oldest first.
 */
package com.brinotia.innotechchat.data;

import android.text.TextUtils;

import com.brinotia.innotechchat.db.MsgDB;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One chat message as it travels on the wire (JSON field names) and is shown in the list.
 * created is in nanoseconds. msg_id is assigned by the server; until then it is 0 and left_msg_id
 * holds the session's highest id at creation time. status: 1 new, 2 sending, 3 sent/received,
 * 4 failed, 5 recalled by the server. state: 2 opened, 8 recalled.
 */
public class Msg implements Serializable, Comparable<Msg> {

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
     * These four fields are transient, so Java serialization leaves them out; read and status are
     * filled from the store by the MsgDB constructor, while the two time flags exist only in
     * memory and needShowTime starts as true.
     */
    private transient boolean read;
    private transient int status;
    private transient boolean needShowTime = true;
    private transient boolean showTime;

    public Msg() {
    }

    /**
     * Copies every stored column, including read and status, which are not wire fields;
     * needShowTime keeps its default true and showTime stays false.
     */
    public Msg(MsgDB db) {
        this.msg_id = db.getMsg_id();
        this.left_msg_id = db.getLeft_msg_id();
        this.client_msg_id = db.getClient_msg_id();
        this.session_id = db.getSession_id();
        this.type = db.getType();
        this.content = db.getContent();
        this.ext = db.getExt();
        this.app = db.getApp();
        this.device = db.getDevice();
        this.created = db.getCreated();
        this.from_uid = db.getFrom_uid();
        this.from_csid = db.getFrom_csid();
        this.to_uid = db.getTo_uid();
        this.to_csid = db.getTo_csid();
        this.to_role = db.getTo_role();
        this.state = db.getState();
        this.read = db.isRead();
        this.status = db.getStatus();
    }

    /**
     * An empty message stamped with the current time, to be filled and sent by the caller.
     */
    public static Msg getBaseMsg() {
        Msg msg = new Msg();
        // Milliseconds are scaled by 1000 twice to get nanoseconds, so the value only has
        // millisecond precision; for example 5 ms becomes 5,000,000 ns.
        msg.setCreated(System.currentTimeMillis() * 1000 * 1000);
        msg.setStatus(1);
        return msg;
    }

    /**
     * The server id, or while it is still 0 the id the message was created after.
     */
    public static long getUsefulMsgId(Msg msg) {
        if (msg == null) return 0;
        // Example: a message with msg_id 42 gives 42, while an unsent one with msg_id 0 and
        // left_msg_id 41 gives 41.
        return msg.getMsg_id() != 0 ? msg.getMsg_id() : msg.getLeft_msg_id();
    }

    public static boolean isFail(Msg msg) {
        // Only status 4 counts as failed; a null message is never failed.
        return msg != null && msg.getStatus() == 4;
    }

    /**
     * Path of the local file an image message was sent from ("local_url" in ext), or "".
     */
    public static String getLocalImageUrl(Msg msg) {
        // A null or empty ext returns "" without trying to parse it.
        if (msg == null || TextUtils.isEmpty(msg.getExt())) return "";
        try {
            // optString returns "" when the key is absent, so a missing local_url gives the same
            // result as no ext.
            return new JSONObject(msg.getExt()).optString("local_url");
        } catch (Exception e) {
            // An ext that is not valid JSON also yields "" instead of throwing.
            return "";
        }
    }

    /**
     * Oldest first: by useful id, then by creation time.
     */
    @Override
    public int compareTo(Msg o) {
        // Example: an unsent message whose left_msg_id is 41 ties with the stored message 41, and
        // creation time then decides. If the unsent one was created later, it sorts just after 41
        // and before 42.
        int byId = Long.compare(getUsefulMsgId(this), getUsefulMsgId(o));
        if (byId != 0) return byId;
        return Long.compare(created, o.created);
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

    public void setClient_msg_id(String client_msg_id) {
        this.client_msg_id = client_msg_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Integer getApp() {
        return app;
    }

    public void setApp(Integer app) {
        this.app = app;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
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

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_csid() {
        return from_csid;
    }

    public void setFrom_csid(String from_csid) {
        this.from_csid = from_csid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_csid() {
        return to_csid;
    }

    public void setTo_csid(String to_csid) {
        this.to_csid = to_csid;
    }

    public Integer getTo_role() {
        return to_role;
    }

    public void setTo_role(Integer to_role) {
        this.to_role = to_role;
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

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNeedShowTime() {
        return needShowTime;
    }

    public void setNeedShowTime(boolean needShowTime) {
        this.needShowTime = needShowTime;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
