package com.brimevex.mall.im.utils;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unread message counts of the shops' customer services the user chats with: each registered
 * service's count grows with every message received from it and goes back to 0 when its chat is
 * read.
 */
public final class MultiKeFuDataCenter {

    private static final Map<String, Integer> UNREAD = new HashMap<>();
    private static boolean listening;

    private static final ChatManager.MessageListener LISTENER = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> messages) {
            if (messages == null) {
                return;
            }
            synchronized (UNREAD) {
                for (Message message : messages) {
                    String from = message == null ? null : message.from();
                    Integer count = from == null ? null : UNREAD.get(from);
                    if (count != null) {
                        UNREAD.put(from, count + 1);
                    }
                }
            }
        }

        @Override
        public void onCmdMessage(List<Message> messages) {
        }

        @Override
        public void onMessageSent() {
        }

        @Override
        public void onMessageStatusUpdate() {
        }
    };

    private MultiKeFuDataCenter() {
    }

    /**
     * Starts counting the unread messages of the service with imId (kept if already counted).
     */
    public static void register(String imId) {
        if (imId == null) {
            return;
        }
        synchronized (UNREAD) {
            if (!UNREAD.containsKey(imId)) {
                UNREAD.put(imId, 0);
            }
            if (!listening) {
                listening = true;
                ChatClient.getInstance().chatManager().addMessageListener(LISTENER);
            }
        }
    }

    public static int getUnReadMsgCount(String imId) {
        synchronized (UNREAD) {
            Integer count = imId == null ? null : UNREAD.get(imId);
            return count == null ? 0 : count;
        }
    }

    /**
     * The chat with imId was read.
     */
    public static void notifyAsRead(String imId) {
        synchronized (UNREAD) {
            if (imId != null && UNREAD.containsKey(imId)) {
                UNREAD.put(imId, 0);
            }
        }
    }
}
