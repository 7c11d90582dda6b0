/*
 * The message list of one thread as returned by a messages request; the list is stored by
 * reference and can be replaced.
 */
package com.brinotia.innotechchat.data;

import java.util.List;

public class ThreadMsgs {

    private List<Msg> msg_list;

    public ThreadMsgs(List<Msg> msg_list) {
        this.msg_list = msg_list;
    }

    public List<Msg> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<Msg> msg_list) {
        this.msg_list = msg_list;
    }
}
