/*
 * Plain holder of one push message for the host app, with getters and setters for its id, title,
 * content and custom JSON payload; it is Serializable, so it can travel as an Intent extra.
 */
package com.brinotia.innotechpush.bean;

import java.io.Serializable;

/**
 * A push message as handed to the host app: id, title, content and the custom payload (JSON).
 */
public class BrinotiaMessage implements Serializable {

    private String messageId;
    private String title;
    private String content;
    private String custom;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    @Override
    public String toString() {
        // Leaves out content, so logging a message shows its id, title and payload but not its
        // body text.
        return "BrinotiaMessage{messageId='" + messageId + "', title='" + title + "', custom='" + custom + "'}";
    }
}
