/*
 * Holds one conversation from the dialog list: the other side's avatar, nick and IM id, an offset
 * string, and its messages, each wrapping a MessageItem.Message.
 */
package com.brimevex.mall.im.model;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;
import java.util.ArrayList;

public class ConversationItem implements Bindable, Serializable {

    public static class MsgItem implements Serializable {
        public String type;
        public long message_time;
        public long save_time;
        public MessageItem.Message message;
    }

    public String offset;
    public String avatar;
    public String nick;
    public String im_id;
    public ArrayList<MsgItem> msgs;
}
