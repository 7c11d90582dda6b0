package com.brinotia.innotechchat.data;

/**
 * Server notice: the peer (inbox) has read up to msg_id.
 */
public class NotifyDataUpdateThreadOffset {

    private Peer inbox;
    private long msg_id;

    public Peer getInbox() {
        return inbox;
    }

    public long getMsg_id() {
        return msg_id;
    }
}
