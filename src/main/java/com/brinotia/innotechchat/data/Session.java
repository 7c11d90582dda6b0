package com.brinotia.innotechchat.data;

/**
 * Names a conversation on the wire: my uid and the peer's uid and/or service account id.
 */
public class Session {

    private String uid;
    private String peer_uid;
    private String peer_csid;

    public Session() {
    }

    public Session(String uid, String peer_uid) {
        this.uid = uid;
        this.peer_uid = peer_uid;
    }

    public Session(String uid, String peer_uid, String peer_csid) {
        this(uid, peer_uid);
        this.peer_csid = peer_csid;
    }

    public String getUid() {
        return uid;
    }

    public String getPeer_uid() {
        return peer_uid;
    }

    public String getPeer_csid() {
        return peer_csid;
    }
}
