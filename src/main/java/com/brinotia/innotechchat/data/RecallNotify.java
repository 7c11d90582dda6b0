package com.brinotia.innotechchat.data;

/**
 * Server notice: msg was recalled by its sender.
 */
public class RecallNotify {

    private Msg msg;

    public Msg getMsg() {
        return msg;
    }
}
