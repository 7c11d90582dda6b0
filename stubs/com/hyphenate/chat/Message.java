// Stand-in for the Easemob helpdesk SDK: a chat message with its body, ext attributes and
// helpdesk contents (order cards, robot menus).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.Content;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Message {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private Type type;
    private Direct direct;
    private Status status = Status.CREATE;
    private String msgId = UUID.randomUUID().toString();
    private long messageTime = System.currentTimeMillis();
    private String from;
    private String to;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private final List<Content> contents = new ArrayList<>();
    private Callback messageStatusCallback;

    private Message(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static Message createReceiveMessage(Type type) {
        Message message = new Message(type, Direct.RECEIVE);
        message.to = ChatClient.getInstance().currentUserName();
        return message;
    }

    private static Message createSendMessage(Type type, String to, EMMessageBody body) {
        Message message = new Message(type, Direct.SEND);
        message.from = ChatClient.getInstance().currentUserName();
        message.to = to;
        message.body = body;
        return message;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, to, new EMTextMessageBody(content));
    }

    public static Message createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return createSendMessage(Type.IMAGE, to, new EMImageMessageBody(new File(imagePath)));
    }

    public static Message createVoiceSendMessage(String voicePath, int length, String to) {
        return createSendMessage(Type.VOICE, to, new EMVoiceMessageBody(new File(voicePath), length));
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Direct direct() {
        return direct;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String messageId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long messageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public String from() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String to() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * The other party of the conversation: the sender of a received message, the receiver of a
     * sent one.
     */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public EMMessageBody body() {
        return body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (value == null) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return String.valueOf(value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public Map<String, Object> ext() {
        return attributes;
    }

    public void addContent(Content content) {
        if (content != null) {
            contents.add(content);
        }
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setMessageStatusCallback(Callback callback) {
        this.messageStatusCallback = callback;
    }

    public Callback getMessageStatusCallback() {
        return messageStatusCallback;
    }

    @Override
    public String toString() {
        return "Message{id=" + msgId + ", type=" + type + ", from=" + from + ", to=" + to + ", body=" + body + "}";
    }
}
