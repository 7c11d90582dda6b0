/*
 * Runs a loopback server socket that one client connects to and exchanges length-prefixed frames
 * with: a 4-byte big-endian length, then an 8-byte id, a 4-byte command and UTF-8 JSON. The
 * waiting methods poll with short sleeps and idle the Robolectric main looper meanwhile, so
 * main-thread work that drives the client keeps running while a test waits on the main thread.
 * Http is a separate endpoint served on its own thread; it answers fixed bodies by path and logs
 * each request. accept must run before next, quietFor or send, since those use the streams it
 * opens.
 */
package com.brinotia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local stand-ins for the IM and push servers on 127.0.0.1: a socket speaking the clients' frames
 * (length, 8-byte request id, command, UTF-8 JSON) and a small HTTP server answering by path.
 */
public class FrameServer implements Closeable {

    /**
     * One charset for frame JSON and HTTP bodies alike.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static class Frame {
        /**
         * Request id, read as eight big-endian bytes.
         */
        public final long id;
        public final int cmd;
        public final String json;

        Frame(long id, int cmd, String json) {
            this.id = id;
            this.cmd = cmd;
            this.json = json;
        }

        /**
         * Parses on each call and throws if the frame's text is not a JSON object.
         */
        public JSONObject body() throws Exception {
            return new JSONObject(json);
        }
    }

    private final ServerSocket server;
    /**
     * The current client connection; accept replaces it and both streams on each reconnect.
     */
    private Socket peer;
    private DataInputStream in;
    private DataOutputStream out;

    public FrameServer() throws IOException {
        // Port 0 takes any free port, with a backlog of 5, bound to loopback.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Waits for the client to (re)connect, running the main looper meanwhile. */
    public void accept() throws Exception {
        // The short accept timeout hands control back every 50 ms so the looper can be idled.
        server.setSoTimeout(50);
        // Ten-second deadline, after which the timeout exception is rethrown.
        long end = System.currentTimeMillis() + 10000;
        peer = null;
        while (peer == null) {
            idleMain();
            try {
                peer = server.accept();
            } catch (SocketTimeoutException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        in = new DataInputStream(peer.getInputStream());
        out = new DataOutputStream(peer.getOutputStream());
    }

    /** The next frame from the client, running the main looper while it has not arrived. */
    public Frame next() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Only the 4 length bytes are awaited; readFully then blocks for the rest of the frame
        // without idling the looper.
        while (in.available() < 4) {
            idleMain();
            if (System.currentTimeMillis() > end) throw new SocketTimeoutException("no frame");
            Thread.sleep(10);
        }
        // The length counts id, command and JSON but not itself: a 2-byte payload gives 14.
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        long id = 0;
        // Folds bytes 0 to 7, most significant first, masking each to stop sign extension: seven
        // zero bytes and then 01 give id 1.
        for (int i = 0; i < 8; i++) id = (id << 8) | (body[i] & 0xff);
        // Bytes 8 to 11 as a big-endian int, as DataInputStream.readInt would read them.
        int cmd = ((body[8] & 0xff) << 24) | ((body[9] & 0xff) << 16) | ((body[10] & 0xff) << 8) | (body[11] & 0xff);
        // Everything after byte 12 is the JSON; a 12-byte frame gives an empty string.
        return new Frame(id, cmd, new String(body, 12, body.length - 12, UTF8));
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first idle, so one that already holds returns at
        // once.
        while (!condition.call()) {
            idleMain();
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(10);
        }
    }

    /** True when nothing more arrives within the given time. */
    public boolean quietFor(long millis) throws Exception {
        // Returns false as soon as any byte is readable, even part of a frame.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idleMain();
            if (in.available() > 0) return false;
            Thread.sleep(10);
        }
        return true;
    }

    /**
     * Writes the layout next reads: length as 12 plus the payload, then id, command and JSON,
     * flushed so the client gets it at once.
     */
    public void send(long id, int cmd, String json) throws IOException {
        byte[] payload = json.getBytes(UTF8);
        out.writeInt(12 + payload.length);
        out.writeLong(id);
        out.writeInt(cmd);
        out.write(payload);
        out.flush();
    }

    /**
     * Points the push SDK (manifest meta-data) at a local socket port and HTTP base, and drops the
     * push socket singleton left by an earlier test.
     */
    public static void pushConfig(Context context, int socketPort, String apiBase) throws Exception {
        // Edits the package info Robolectric keeps for the app, replacing all of its meta-data
        // with these three keys.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("BRINOTIA_SOCKET_HOST", "127.0.0.1");
        meta.putInt("BRINOTIA_SOCKET_PORT", socketPort);
        meta.putString("BRINOTIA_API_BASE", apiBase);
        info.applicationInfo.metaData = meta;
        Field instance = Class.forName("com.brinotia.innotechpush.sdk.SocketManager").getDeclaredField("instance");
        instance.setAccessible(true);
        // Both arguments null: the field is static, and it is set to nothing.
        instance.set(null, null);
    }

    public static void idleMain() {
        // Idling happens only on the main thread; from any other thread this does nothing, and the
        // waits just sleep.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void close() throws IOException {
        // peer is null if no client ever connected.
        if (peer != null) peer.close();
        server.close();
    }

    /** HTTP/1.1 on 127.0.0.1: answers each path with a fixed body and records "METHOD /path body". */
    public static class Http implements Closeable {
        /**
         * Synchronized because the serving thread adds entries while the test thread reads them.
         */
        public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
        private final ServerSocket server;

        public Http() throws IOException {
            server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            // A daemon thread serves one connection at a time until the socket is closed, when
            // accept throws and the loop returns.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            // Any IOException, from accept or while serving, ends the thread.
                            serve(server.accept());
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "local-http");
            t.setDaemon(true);
            t.start();
        }

        public String base() {
            return "http://127.0.0.1:" + server.getLocalPort() + "/";
        }

        /**
         * A later answer for the same path replaces the earlier one; returns this for chaining.
         */
        public Http answer(String path, String body) {
            answers.put(path, body.getBytes(UTF8));
            return this;
        }

        private void serve(Socket s) throws IOException {
            InputStream is = s.getInputStream();
            // The request line, such as GET /a?x=1 HTTP/1.1.
            String line = readLine(is);
            int length = 0;
            // Headers end at the first empty line; only Content-Length is used, matched
            // case-insensitively.
            for (String h = readLine(is); h.length() > 0; h = readLine(is)) {
                if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            }
            // Without a Content-Length header the body is taken as empty.
            byte[] body = new byte[length];
            new DataInputStream(is).readFully(body);
            String[] parts = line.split(" ");
            // The query is dropped, so /a?x=1 is logged and answered as /a.
            String path = parts[1].split("\\?")[0];
            // Logs, for example, POST /v1/x {"a":1}; a GET with no body ends in a trailing space.
            requests.add(parts[0] + " " + path + " " + new String(body, UTF8));
            byte[] answer = answers.get(path);
            OutputStream os = s.getOutputStream();
            // Unknown paths get 404 with an empty body.
            String status = answer != null ? "200 OK" : "404 Not Found";
            if (answer == null) answer = new byte[0];
            // Connection: close, and the socket is closed after writing, so each request uses its
            // own connection.
            os.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF8));
            os.write(answer);
            os.flush();
            s.close();
        }

        private static String readLine(InputStream is) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            // Reads byte by byte, dropping CR and stopping at LF or end of stream; at end of
            // stream it returns what it has, possibly empty, which also ends the header loop.
            while ((c = is.read()) != -1 && c != '\n') {
                if (c != '\r') sb.append((char) c);
            }
            return sb.toString();
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }
}
