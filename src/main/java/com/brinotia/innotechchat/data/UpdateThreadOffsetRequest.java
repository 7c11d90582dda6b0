package com.brinotia.innotechchat.data;

/**
 * Tells the server I have read the session up to msg_id.
 */
public class UpdateThreadOffsetRequest {

    private Session session;
    private long msg_id;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }
}
