package com.brinotia.innotechchat.data;

/**
 * Body of c2s/msg/recall: member recalls the message at timestamp (its id) sent to receiver from
 * this device.
 */
public class MsgSetRecallInput {

    private Peer member;
    private Peer receiver;
    private long timestamp;
    private String device;

    public MsgSetRecallInput(Peer member, Peer receiver, long timestamp, String device) {
        this.member = member;
        this.receiver = receiver;
        this.timestamp = timestamp;
        this.device = device;
    }
}
