/*
 * Fills UdpSender's hooks with a host and port set from outside and a fixed payload, so send()
 * delivers that payload to the chosen address.
 */
package com.sylelix.innosdk.utils.udp;

public class UdpProbe extends UdpSender {

    private static final String TAG = "a";
    /**
     * Host stays null and port stays 0 until the setters are called, and send() reads them at that
     * time.
     */
    private String host;
    private int port;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getPort() {
        return port;
    }


    @Override
    public byte[] buildPayload() {
        // A new array is built on each call, so no payload is shared between sends.
        byte[] data = new byte[]{
                0, 0, 0, 16,
                0, 1,
                0, 0,
                0, 0,
                0, 0,
                32,
                67, 75,
                65, 65, 65, 65, 65, 65, 65, 65, 65, 65,
                65, 65, 65, 65, 65, 65, 65, 65, 65, 65,
                65, 65, 65, 65, 65, 65, 65, 65, 65, 65,
                0, 0, 33,
                0, 1
        };
        return data;
    }


}
