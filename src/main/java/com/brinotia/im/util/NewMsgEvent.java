package com.brinotia.im.util;

import com.brinotia.innotechchat.data.Msg;

/**
 * Posted on the event bus for a message the user just sent or said locally.
 */
public class NewMsgEvent {

    public final Msg newMsg;

    public NewMsgEvent(Msg newMsg) {
        this.newMsg = newMsg;
    }
}
