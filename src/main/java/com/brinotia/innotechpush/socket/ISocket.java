/*
 * Contract for a socket client that sends command-numbered text and reports its state.
 */
package com.brinotia.innotechpush.socket;

public interface ISocket {

    void connect(String ip, Integer port);

    void reconnect();

    void close();

    void send(Integer cmd, String data);

    boolean getState();
}
