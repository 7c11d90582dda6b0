/*
 * Holds one message read from the push socket. It has getters only; its snake_case fields match
 * the JSON keys that Gson fills in SocketManager.onPush, and being Serializable it can ride in the
 * received-message broadcast.
 */
package com.brinotia.innotechpush.sdk;

import java.io.Serializable;

/**
 * A message delivered over the push socket. offline_msg marks one stored while the device was
 * unreachable.
 */
public class PushMessage implements Serializable {

    private int app_id;
    private String msg_id;
    private String title;
    private String content;
    private String custom;
    /**
     * Read through isOffLineMsg; it stays false when the JSON omits it.
     */
    private boolean offline_msg;

    public int getAppId() {
        return app_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustom() {
        return custom;
    }

    public boolean isOffLineMsg() {
        return offline_msg;
    }

    @Override
    public String toString() {
        return "PushMessage{app_id=" + app_id + ", msg_id='" + msg_id + "', offline=" + offline_msg + "}";
    }
}
