// Stand-in for the Easemob chat SDK: the plain chat SDK's local message store. Messages are kept
// in memory only; nothing reaches a server.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final Map<String, List<EMMessage>> store = new LinkedHashMap<>();

    /** Nothing is persisted, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** No message ever arrives, so none is unread. */
    public int getUnreadMessageCount() {
        return 0;
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return store.remove(username) != null;
    }

    public synchronized void saveMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        List<EMMessage> messages = store.get(message.getTo());
        if (messages == null) {
            messages = new ArrayList<>();
            store.put(message.getTo(), messages);
        }
        messages.add(message);
    }
}
