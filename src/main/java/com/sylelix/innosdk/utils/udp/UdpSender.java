/*
 * Sends one datagram on each send() call through a socket opened in the constructor. The subclass
 * supplies the payload, host and port, and these are looked up on every send. Failures, checked
 * ones included, reach the caller unwrapped through sneakyThrow. After close(), later sends fail.
 */
package com.sylelix.innosdk.utils.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public abstract class UdpSender {

    private static final String TAG = "b";

    /**
     * 获取发送的数据
     */
    public abstract byte[] buildPayload();

    /**
     * Udp服务器的Host
     */
    public abstract String getHost();

    /**
     * Udp服务器的Port
     */
    public abstract int getPort();

    private byte[] buffer = new byte[1024];

    /**
     * Udp Socket
     */
    private DatagramSocket socket;

    /**
     * 构造函数
     */
    protected UdpSender() {
        // 创建Socket
        try {
            socket = new DatagramSocket();
            // 设置socket阻塞线程最大时间
            socket.setSoTimeout(500);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw statement only lets the compiler accept that
            // the constructor stops here.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 最后一次发送的数据
     */
    private byte[] lastPayload;

    /**
     * 发送数据
     */
    protected void send() {
        try {
            // The host name is resolved on each send, so an unknown host surfaces as
            // UnknownHostException from this method.
            lastPayload = buildPayload();
            DatagramPacket p = new DatagramPacket(lastPayload, lastPayload.length,
                    InetAddress.getByName(getHost()), getPort());
            socket.send(p);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 关闭Socket
     */
    protected void close() {
        // The field is read once into a local, so the null check and close act on the same
        // reference.
        DatagramSocket socket = this.socket;
        if (socket != null) {
            socket.close();
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at runtime and a checked exception passes
        // through without being declared.
        throw (T) thrown;
    }

}
