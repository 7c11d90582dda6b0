package com.brinotia.innotechchat.data;

import android.text.TextUtils;

import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.db.ThreadDB;
import com.brinotia.innotechchat.provider.UserInfoProvider;

import java.io.Serializable;

/**
 * A conversation with one peer: its latest (snapshot) message, last update time (ns), my read
 * offset and the peer's read offset. Natural order is newest first.
 */
public class Thread implements Serializable, Comparable<Thread> {

    private Peer peer;
    private Msg snap_msg;
    private long last_update;
    private long offset;
    private long peerReadOffset;

    public Thread() {
    }

    /**
     * A new, empty conversation with the service account csid.
     */
    public Thread(String csid) {
        this.peer = new Peer();
        this.peer.setCsid(csid);
    }

    public Thread(ThreadDB threadDB) {
        this.peer = new Peer();
        this.peer.setUid(threadDB.getUid());
        this.peer.setCsid(threadDB.getCsid());
        this.peer.setGroup_id(threadDB.getGroup_id());
        if (threadDB.getSnap_msg() != null) {
            this.snap_msg = new Msg(threadDB.getSnap_msg());
        }
        this.last_update = threadDB.getLast_update();
        this.offset = threadDB.getOffset();
        this.peerReadOffset = threadDB.getPeerReadOffset();
    }

    /**
     * The conversation a message belongs to, seen from myUid: the peer is the side that is not me.
     */
    public Thread(Msg msg, String myUid) {
        this.peer = new Peer();
        if (TextUtils.equals(myUid, msg.getFrom_uid())) {
            peer.setUid(msg.getTo_uid());
            peer.setCsid(msg.getTo_csid());
        } else {
            peer.setUid(msg.getFrom_uid());
            peer.setCsid(msg.getFrom_csid());
        }
        this.snap_msg = msg;
        this.last_update = msg.getCreated();
    }

    /**
     * Lets the host app's provider fill in who the peer is.
     */
    public void findUserInfo() {
        UserInfoProvider provider = ITMessageClient.getUserInfoProvider();
        if (provider != null && peer != null) {
            provider.onFindUserInfo(peer);
        }
    }

    @Override
    public int compareTo(Thread o) {
        return Long.compare(o.last_update, last_update);
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public Msg getSnap_msg() {
        return snap_msg;
    }

    public void setSnap_msg(Msg snap_msg) {
        this.snap_msg = snap_msg;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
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
}
