package com.brinotia.innotechchat.data;

import com.google.gson.annotations.SerializedName;

/**
 * Acknowledges a server notice of the given type for the inbox (me) and the peer.
 */
public class AckCmdRequest {

    private Peer inbox;
    private Peer peer;
    @SerializedName("msg_ids")
    private String[] msgIDs;
    private int type;
    private Integer app;

    public void setInbox(Peer inbox) {
        this.inbox = inbox;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public void setMsgIDs(String[] msgIDs) {
        this.msgIDs = msgIDs;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setApp(Integer app) {
        this.app = app;
    }
}
