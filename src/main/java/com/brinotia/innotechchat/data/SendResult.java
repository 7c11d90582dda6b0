/*
 * Holds the message returned by a send, exactly as it was passed to the constructor.
 */
package com.brinotia.innotechchat.data;

public class SendResult {

    private Msg msg;

    public SendResult(Msg msg) {
        this.msg = msg;
    }

    public Msg getMsg() {
        return msg;
    }
}
