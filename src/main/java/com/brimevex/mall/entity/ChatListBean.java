package com.brimevex.mall.entity;

import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of the message center: a chat conversation, the official service, the notice entry or
 * an ad row.
 */
public class ChatListBean {

    public enum TYPE {
        DEFAULT, GUANFANG, TONGZHI, HUODONG, ADVERTISEMENT, WU_LIU, CU_XIAO
    }

    /**
     * mark and posId are public fields with no accessors, set and read directly.
     */
    public String mark;
    public String posId;

    private TYPE type = TYPE.DEFAULT;
    private String userId;
    private String offset;
    private String link;
    private String icon;
    private String title;
    private String message;
    private String date;
    private long msgTime;
    private int messageCount;
    private Conversation emConversation;

    public ChatListBean() {
    }

    /**
     * The conversation is assigned before refreshMsgLocally, which reads it; a conversation
     * without messages leaves date and message null.
     */
    public ChatListBean(String icon, String title, Conversation emConversation) {
        this.icon = icon;
        this.title = title;
        this.emConversation = emConversation;
        refreshMsgLocally();
    }

    /**
     * No conversation is kept, so refreshMsgLocally does nothing on this row until
     * setEmConversation is called.
     */
    public ChatListBean(String link, String icon, String title, String message, int messageCount) {
        this.link = link;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.messageCount = messageCount;
    }

    /**
     * Takes the preview text and time from the conversation's latest local message.
     */
    public void refreshMsgLocally() {
        // Returns early without a conversation or a latest message, leaving the current preview
        // untouched.
        if (emConversation == null) {
            return;
        }
        Message latest = emConversation.latestMessage();
        if (latest == null) {
            return;
        }
        // The date always follows the latest message, but the text changes only for a text body:
        // after a non-text message the time updates while the old preview text stays. msgTime is
        // not touched here.
        setDate(latest.messageTime());
        if (latest.body() instanceof EMTextMessageBody) {
            message = ((EMTextMessageBody) latest.body()).getMessage();
        }
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The time in milliseconds, shown as "yyyy-MM-dd HH:mm".
     */
    public void setDate(long timeMillis) {
        // Uses the device's default time zone and locale, e.g. 0 ms shows as 1970-01-01 00:00 when
        // that zone is UTC; a new formatter is built on each call.
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeMillis));
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public Conversation getEmConversation() {
        return emConversation;
    }

    public void setEmConversation(Conversation emConversation) {
        this.emConversation = emConversation;
    }
}
