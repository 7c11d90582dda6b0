package com.brimevex.mall.business.live.model;

import java.io.Serializable;

/**
 * A line of a live room's chat: who (nickname, "公告" for an announcement) said what (msg);
 * share is true for "someone shared the room" lines, which offer sharing too.
 */
public class MessageBean implements Serializable {
    public String nickname;
    public String msg;
    public boolean share;

    public MessageBean() {
    }

    public MessageBean(String nickname, String msg, boolean share) {
        this.nickname = nickname;
        this.msg = msg;
        this.share = share;
    }
}
