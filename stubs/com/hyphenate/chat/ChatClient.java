// Stand-in for the Easemob helpdesk SDK: the customer-service chat client. No chat server is
// reachable: init reports failure and login reports an error.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {

    /** Error code of every failed call: the chat service is not available. */
    static final int ERROR_NOT_AVAILABLE = 1;

    private static final ChatClient INSTANCE = new ChatClient();

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /**
     * False: there is no chat SDK to start.
     */
    public boolean init(Context context, Options options) {
        return false;
    }

    /**
     * Calls onError on the main thread; nobody can log in.
     */
    public void login(String userName, String password, final Callback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NOT_AVAILABLE, "chat service not available");
            }
        });
    }

    public ChatManager chatManager() {
        return ChatManager.getInstance();
    }

    /**
     * Null: nobody is logged in.
     */
    public String currentUserName() {
        return null;
    }

    /** Never connected, so the listener is never called. */
    public void addConnectionListener(ConnectionListener listener) {
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int error);
    }

    public static class Options {

        public Options setAppkey(String appkey) {
            return this;
        }

        public Options setTenantId(String tenantId) {
            return this;
        }

        public Options showAgentInputState() {
            return this;
        }

        public Options showVisitorWaitCount() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }

        public Options setMipushConfig(String appId, String appKey) {
            return this;
        }

        public Options setConsoleLog(boolean enable) {
            return this;
        }
    }
}
