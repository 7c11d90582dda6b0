// Stand-in for the Easemob chat SDK: a message of the plain chat SDK, kept in the local store.
package com.hyphenate.chat;

import java.io.File;
import java.util.UUID;

public class EMMessage {

    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private String from;
    private String to;
    private EMMessageBody body;

    private EMMessage(String to, EMMessageBody body) {
        // The library takes the logged-in user here. In this stub ChatClient gives null, so from
        // stays null.
        this.from = ChatClient.getInstance().currentUserName();
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, new EMTextMessageBody(content));
    }

    /**
     * This stub ignores sendOriginalImage, while the library keeps it on the image body.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return new EMMessage(to, new EMImageMessageBody(new File(imagePath)));
    }

    public static EMMessage createVoiceSendMessage(String voicePath, int length, String to) {
        return new EMMessage(to, new EMVoiceMessageBody(new File(voicePath), length));
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }
}
