/*
 * Hooks for socket connect, disconnect, reads with command and length, and send outcomes.
 */
package com.brinotia.innotechpush.socket;

import java.net.Socket;

public interface SocketCallback {

    void onConnectSuccess(Socket socket);

    void onDisconnect(Integer cmd, String data);

    void onReadData(Integer cmd, Integer len, String data);

    void onSendData(Boolean state, Integer cmd, String data);
}
