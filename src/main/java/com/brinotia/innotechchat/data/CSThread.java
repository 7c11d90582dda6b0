package com.brinotia.innotechchat.data;

import com.brinotia.innotechchat.db.CSThreadDB;

/**
 * A conversation as seen from the service-account side: the buyer and the time of its last
 * update (ns).
 */
public class CSThread {

    private Peer peer;
    private long last_update;

    public CSThread(CSThreadDB db) {
        this.peer = new Peer();
        this.peer.setUid(db.getUid());
        this.peer.setCsid(db.getCsid());
        this.last_update = db.getLast_update();
    }

    public Peer getPeer() {
        return peer;
    }

    public long getLast_update() {
        return last_update;
    }
}
