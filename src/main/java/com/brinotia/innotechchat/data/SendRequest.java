/*
 * Wraps one message as the body of a send request.
 */
package com.brinotia.innotechchat.data;

public class SendRequest {

    private Msg msg;

    public SendRequest(Msg msg) {
        this.msg = msg;
    }

    public Msg getMsg() {
        return msg;
    }
}
