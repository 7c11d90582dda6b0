// Stand-in for the Easemob helpdesk SDK: the messages exchanged with one party, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final String conversationId;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    /**
     * The newest message by time, or null for an empty conversation.
     */
    public synchronized Message latestMessage() {
        Message latest = null;
        for (Message message : messages) {
            if (latest == null || message.messageTime() >= latest.messageTime()) {
                latest = message;
            }
        }
        return latest;
    }

    /**
     * Adds the message once; a message with the same id is not added again.
     */
    public synchronized void addMessage(Message message) {
        if (message == null) {
            return;
        }
        for (Message existing : messages) {
            if (existing == message || (existing.messageId() != null && existing.messageId().equals(message.messageId()))) {
                return;
            }
        }
        messages.add(message);
    }

    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }
}
