// Stand-in for the Easemob helpdesk SDK: the local conversation store. No chat server is
// reachable, so sending marks a message failed and reports the error to its status callback.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<MessageListener> listeners = new ArrayList<>();

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, Conversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /**
     * The conversation with username, created empty when there is none yet.
     */
    public synchronized Conversation getConversation(String username) {
        Conversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new Conversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    /** Nothing is counted as unread, so there is nothing to mark. */
    public void markAllConversationsAsRead() {
    }

    public synchronized void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the message in the conversation with its other party.
     */
    public void saveMessage(Message message) {
        if (message == null) {
            return;
        }
        getConversation(message.getUserName()).addMessage(message);
    }

    /**
     * Stores the message, marks it FAIL and calls its status callback's onError on the main thread.
     */
    public void sendMessage(final Message message) {
        if (message == null) {
            return;
        }
        saveMessage(message);
        message.setStatus(Message.Status.FAIL);
        final Callback callback = message.getMessageStatusCallback();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ChatClient.ERROR_NOT_AVAILABLE, "chat service not available");
                }
            });
        }
    }
}
