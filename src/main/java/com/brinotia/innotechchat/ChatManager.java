package com.brinotia.innotechchat;

import com.brinotia.innotechchat.callback.TCallback;
import com.brinotia.innotechchat.service.Packet;
import com.brinotia.innotechchat.service.SocketConnection;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State and commands of the long connection. status is the socket (0 disconnected, 1 connecting,
 * 2 connected); the connection state is the login on it (0 none, 1 logged in, 2 login failed).
 */
public class ChatManager {

    /**
     * Told on the main thread whenever the socket status changes.
     */
    public interface StatusReceiver {
        void onStatus(int status);
    }

    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    private static final ChatManager INSTANCE = new ChatManager();

    private final SocketConnection connection = new SocketConnection();
    private volatile int status = STATUS_DISCONNECTED;
    private volatile int connectionState;
    private volatile boolean manualDisconnect;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the connection and logs in, unless the user disconnected on purpose.
     */
    public void connect() {
        if (manualDisconnect) return;
        connection.connect();
    }

    public void send(int command, JSONObject json) {
        sendRequest(command, json.toString());
    }

    public void send(int command, String json) {
        sendRequest(command, json);
    }

    /**
     * Sends a command; its answer is dispatched by Packet, and a missing answer reported through
     * Packet.notifySentCommand.
     */
    public void sendRequest(int command, String json) {
        connection.send(new Packet(command, json));
    }

    public void sendRequestWithCallback(int command, String json, TCallback callback) {
        connection.send(new Packet(command, json, callback));
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
        if (connectionState == 1) {
            connection.onLoggedIn();
        }
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * The server refused the login: the connection is closed and retried on the reconnect plan.
     */
    public void onLoginFailed() {
        connection.onLoginFailed();
    }

    public boolean isLogin() {
        return connectionState == 1 && status == STATUS_CONNECTED;
    }

    public void setStatus(final int status) {
        boolean changed = this.status != status;
        this.status = status;
        if (!changed) return;
        final CopyOnWriteArrayList<StatusReceiver> receivers = ITMessageClient.getStatusReceivers();
        if (receivers == null || receivers.isEmpty()) return;
        ITMessageClient.getImHandler().post(new Runnable() {
            @Override
            public void run() {
                for (StatusReceiver receiver : receivers) {
                    receiver.onStatus(status);
                }
            }
        });
    }

    public int getStatus() {
        return status;
    }

    public void setManualDisconnect(boolean manualDisconnect) {
        this.manualDisconnect = manualDisconnect;
    }

    public boolean isManualDisconnect() {
        return manualDisconnect;
    }

    /**
     * Connects again with a fresh reconnect plan if not connected or connecting.
     */
    public void reconnect() {
        if (manualDisconnect) return;
        connection.reconnect(false);
    }

    /**
     * Drops the current connection, if any, and connects anew.
     */
    public void forceReconnect() {
        connection.reconnect(true);
    }

    public void disconnect() {
        connection.close();
    }
}
