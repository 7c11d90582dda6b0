package com.brimevex.mall.business.msgcenter.model;

/**
 * One row of the message-centre list: its type picks the delegate that draws it, and data is what
 * that delegate binds (a conversation, a title, a thread group, or a recommendation card).
 */
public class ChatItem {

    private int type;

    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
