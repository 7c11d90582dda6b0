package com.brinotia.innotechchat.data;

/**
 * Body of c2s/msg/open: member marks the message at timestamp (its id) from receiver as opened.
 */
public class MsgSetOpenInput {

    private Peer member;
    private Peer receiver;
    private long timestamp;

    public MsgSetOpenInput(Peer member, Peer receiver, long timestamp) {
        this.member = member;
        this.receiver = receiver;
        this.timestamp = timestamp;
    }
}
