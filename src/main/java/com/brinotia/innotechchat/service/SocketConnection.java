/*
 * Runs the client's single TCP connection as a small state machine guarded by this object's
 * monitor. connect bumps a generation counter and opens the socket on one scheduler thread; a
 * daemon reader thread parses frames and matches answers to requests held in pending, while a
 * cached pool waits for each answer. Every task carries the generation it began under, and close
 * and lost bump the counter, so work from an older connection sees a mismatch and drops out.
 * Failures go through failConnect or lost, which report unanswered requests and schedule the next
 * retry; onLoggedIn starts the heartbeat and resets the retry count.
 */
package com.brinotia.innotechchat.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brinotia.innotechchat.ChatManager;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.core.IMReport;
import com.brinotia.innotechchat.data.AppInfo;
import com.brinotia.innotechchat.provider.AppInfoProvider;
import com.brinotia.innotechchat.sdk.ReconnectConfig;
import com.brinotia.innotechchat.utils.CommonUtils;
import com.brinotia.innotechchat.utils.LogUtils;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The TCP long connection of the IM client. The address comes from the socket_addr endpoint;
 * after connecting, the login command (0) is sent. Frames both ways are Packet's: length (4 bytes,
 * big-endian, counting the bytes after it), request id (8), command (4) and a UTF-8 JSON body. An
 * answer carries the request id of its request; server notices (command 10) carry their own.
 * A request without an answer within RESPONSE_TIMEOUT_S, or sent while disconnected, is reported
 * through Packet.notifySentCommand. A lost connection is retried after each wait of
 * ReconnectConfig.reconnectIntervals, then given up until the next connect.
 */
public class SocketConnection {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private static final long RESPONSE_TIMEOUT_S = 15;
    private static final long HEARTBEAT_INTERVAL_S = 30;
    private static final int MAX_FRAME = 16 * 1024 * 1024;

    /**
     * Requests written but not yet answered, keyed by their 8-byte request id read as a big-endian
     * long; whichever of the reader, the timeout waiter or failPending removes an entry first is
     * the only one to act on it.
     */
    private final Map<Long, Packet> pending = new ConcurrentHashMap<>();
    /**
     * One thread runs opens, writes, retries and heartbeats in queue order; its daemon thread does
     * not keep the JVM alive.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(daemon("im-socket"));
    /**
     * Each written request gets a thread here that blocks on its response queue for up to
     * RESPONSE_TIMEOUT_S.
     */
    private final ExecutorService waiters = Executors.newCachedThreadPool(daemon("im-response"));
    private final Object writeLock = new Object();

    private Socket socket;
    private OutputStream out;
    /**
     * Bumped by connect, close and lost; a task whose captured value differs belongs to a
     * connection that has ended.
     */
    private int generation;
    private boolean connecting;
    /**
     * Index of the next wait in ReconnectConfig.reconnectIntervals; reset by reconnect and
     * onLoggedIn.
     */
    private int attempt;
    private ScheduledFuture<?> retry;
    private ScheduledFuture<?> heartbeat;

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public java.lang.Thread newThread(Runnable r) {
                java.lang.Thread t = new java.lang.Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * Starts connecting unless connected or already connecting. Needs a logged-in user (init).
     */
    public synchronized void connect() {
        // Connected or with an open in flight there is nothing to do, so repeated calls start one
        // connection.
        if (connecting || socket != null) return;
        // With neither a token nor a provider there is nothing to log in with.
        if (TextUtils.isEmpty(ITMessageClient.getToken()) && ITMessageClient.getAppInfoProvider() == null) return;
        // A waiting backoff retry is cancelled because this call takes its place.
        if (retry != null) {
            retry.cancel(false);
            retry = null;
        }
        connecting = true;
        // The new generation makes any earlier open still connecting discard its socket.
        final int gen = ++generation;
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                open(gen);
            }
        });
    }

    public synchronized void reconnect(boolean force) {
        if (force) {
            // close bumps the generation, fails pending requests and drops the socket, so the
            // connect below starts afresh; resetting attempt restores the full backoff list.
            close();
        }
        attempt = 0;
        connect();
    }

    /**
     * Closes the connection without retrying; pending requests are reported as unanswered.
     */
    public void close() {
        synchronized (this) {
            generation++;
            connecting = false;
            if (retry != null) {
                retry.cancel(false);
                retry = null;
            }
            dropSocket();
        }
        // The state callbacks and failPending run after the monitor is released.
        ChatManager.getInstance().setConnectionState(0);
        ChatManager.getInstance().setStatus(ChatManager.STATUS_DISCONNECTED);
        failPending();
    }

    public void send(final Packet packet) {
        final int gen;
        synchronized (this) {
            // The generation is taken together with the stream check, so if the connection is lost
            // before the queued write runs, write reports the packet instead of sending it on a
            // newer socket.
            gen = generation;
            if (out == null) {
                // Not connected: the request fails now, and a connection is started for later
                // ones.
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        Packet.notifySentCommand(packet.getCommandValue(), packet);
                    }
                });
                if (!ChatManager.getInstance().isManualDisconnect()) connect();
                return;
            }
        }
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                write(gen, packet);
            }
        });
    }

    public synchronized void onLoggedIn() {
        attempt = 0;
        if (heartbeat != null) heartbeat.cancel(false);
        // Sends a command 19 packet with an empty body every HEARTBEAT_INTERVAL_S, the first after
        // one interval; the previous schedule is cancelled first so only one runs.
        heartbeat = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                send(new Packet(19, ""));
            }
        }, HEARTBEAT_INTERVAL_S, HEARTBEAT_INTERVAL_S, TimeUnit.SECONDS);
    }

    public void onLoginFailed() {
        IMReport.getInstance().report("IM login refused by server");
        int gen;
        synchronized (this) {
            gen = generation;
        }
        // Treated as a loss of the current generation, so a retry is scheduled; attempt is not
        // reset, so repeated refusals use up the intervals.
        lost(gen, "login refused");
    }

    private void open(int gen) {
        ChatManager.getInstance().setStatus(ChatManager.STATUS_CONNECTING);
        InetSocketAddress target = ITMessageClient.okHttpClient == null ? null : parseAddress(NetworkService.getSocketAddr());
        if (target != null && target.isUnresolved()) {
            // parseAddress gives an unresolved address; this constructor resolves the host name,
            // and if that fails the check below gives up.
            target = new InetSocketAddress(target.getHostString(), target.getPort());
        }
        if (target == null || target.isUnresolved()) {
            failConnect(gen, "no reachable socket address");
            return;
        }
        Socket s = new Socket();
        try {
            // Blocks for up to CONNECT_TIMEOUT_MS on the scheduler thread, so queued writes wait
            // behind it.
            s.connect(target, CONNECT_TIMEOUT_MS);
            s.setKeepAlive(true);
            synchronized (this) {
                // A close or newer connect during the blocking connect changed the generation, so
                // this socket is closed and never published.
                if (gen != generation) {
                    closeQuietly(s);
                    return;
                }
                socket = s;
                out = s.getOutputStream();
                connecting = false;
            }
        } catch (IOException e) {
            closeQuietly(s);
            failConnect(gen, "connect " + target + " failed: " + e.getMessage());
            return;
        }
        ChatManager.getInstance().setStatus(ChatManager.STATUS_CONNECTED);
        final Socket reading = s;
        // Reading blocks, so it gets its own daemon thread, started before the login frame so the
        // answer is read.
        java.lang.Thread reader = new java.lang.Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(gen, reading);
            }
        }, "im-reader");
        reader.setDaemon(true);
        reader.start();
        // Login (command 0) is written directly on this thread under the same generation; no
        // answer in time drops the connection.
        write(gen, new Packet(0, loginJson()));
    }

    private String loginJson() {
        JsonObject json = new JsonObject();
        json.addProperty("app", ITMessageClient.getApp());
        json.addProperty("uid", ITMessageClient.getUid());
        json.addProperty("device", ITMessageClient.getDevice());
        String token = null;
        AppInfoProvider provider = ITMessageClient.getAppInfoProvider();
        if (provider != null) token = provider.getToken();
        if (TextUtils.isEmpty(token)) token = ITMessageClient.getToken();
        json.addProperty("token", token);
        json.addProperty("native_id", ITMessageClient.getNativeId());
        if (ITMessageClient.imContext != null) {
            json.add("app_info", new Gson().toJsonTree(new AppInfo(ITMessageClient.imContext)));
        }
        return json.toString();
    }

    private void readLoop(int gen, Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int len = in.readInt();
                // len counts request id (8), command (4) and body, so 12 means an empty body and a
                // body of {} gives 14; a length outside 12 to MAX_FRAME ends the connection as an
                // IOException.
                if (len < 12 || len > MAX_FRAME) {
                    throw new IOException("bad frame length " + len);
                }
                byte[] body = new byte[len];
                in.readFully(body);
                long requestKey = toLong(body, 0);
                byte[] cmd = new byte[4];
                System.arraycopy(body, 8, cmd, 0, 4);
                int command = CommonUtils.big_bytesToInt(cmd);
                String json = new String(body, 12, len - 12, UTF8);
                // Removing the key wakes the waiter with TRUE and keeps the timeout from reporting
                // it; a server notice with its own key finds nothing and is dispatched with a null
                // request.
                Packet request = pending.remove(requestKey);
                if (request != null) {
                    request.getResponseQueue().offer(Boolean.TRUE);
                }
                try {
                    // A handler failure is logged and the loop goes on, so one bad message does
                    // not end the connection.
                    Packet.dispatchResponse(command, request, json, requestKey);
                } catch (Exception e) {
                    LogUtils.e("dispatch of command " + command + " failed: " + e);
                }
            }
        } catch (IOException e) {
            // End of stream, a socket closed by dropSocket or a bad length all land here; after a
            // close or an earlier loss the generation no longer matches and lost does nothing.
            lost(gen, e.getMessage());
        }
    }

    private void write(final int gen, final Packet packet) {
        final OutputStream stream;
        synchronized (this) {
            // Writes only to the stream of the generation the packet was queued under; otherwise
            // the packet is reported unsent.
            stream = gen == generation ? out : null;
        }
        if (stream == null) {
            Packet.notifySentCommand(packet.getCommandValue(), packet);
            return;
        }
        final long key = toLong(packet.getRequestIdBytes(), 0);
        // Registered before writing so that an answer read right after the flush finds its
        // request.
        pending.put(key, packet);
        try {
            synchronized (writeLock) {
                stream.write(packet.getPacket());
                stream.flush();
            }
        } catch (IOException e) {
            // Reported only if no other path, such as failPending from a close, took it first.
            if (pending.remove(key) != null) {
                Packet.notifySentCommand(packet.getCommandValue(), packet);
            }
            lost(gen, e.getMessage());
            return;
        }
        waiters.execute(new Runnable() {
            @Override
            public void run() {
                Boolean answered = null;
                try {
                    // null from poll means no answer within RESPONSE_TIMEOUT_S; an interrupt
                    // counts the same.
                    answered = packet.getResponseQueue().poll(RESPONSE_TIMEOUT_S, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                if (answered == null && pending.remove(key) != null) {
                    Packet.notifySentCommand(packet.getCommandValue(), packet);
                    // An unanswered login drops the connection, which schedules a retry.
                    if (packet.getCommandValue() == 0) {
                        lost(gen, "login not answered");
                    }
                }
            }
        });
    }

    private void failConnect(int gen, String reason) {
        synchronized (this) {
            // A failure of an open that a close or newer connect has replaced is ignored; no
            // socket was published, so the generation is not bumped.
            if (gen != generation) return;
            connecting = false;
            dropSocket();
        }
        LogUtils.e("IM connection failed: " + reason);
        ChatManager.getInstance().setStatus(ChatManager.STATUS_DISCONNECTED);
        if (ITMessageClient.getImReceiver() != null) {
            ITMessageClient.getImHandler().post(new LoginErrorTask());
        }
        scheduleRetry();
    }

    private void lost(int gen, String reason) {
        synchronized (this) {
            // Only the first report for a generation acts: a write error and the reader's end of
            // stream on the same connection schedule one retry, not two.
            if (gen != generation) return;
            generation++;
            connecting = false;
            dropSocket();
        }
        LogUtils.e("IM connection lost: " + reason);
        ChatManager.getInstance().setConnectionState(0);
        ChatManager.getInstance().setStatus(ChatManager.STATUS_DISCONNECTED);
        failPending();
        scheduleRetry();
    }

    private synchronized void scheduleRetry() {
        if (ChatManager.getInstance().isManualDisconnect()) return;
        int[] intervals = ReconnectConfig.reconnectIntervals;
        // With the default {1, 2, 4, 8, 16}, the first loss waits 1 s and the fifth 16 s; a sixth,
        // with attempt at 5, gives up until reconnect or a successful login resets attempt.
        if (intervals == null || attempt >= intervals.length) {
            IMReport.getInstance().report("IM reconnect given up after " + attempt + " attempts");
            return;
        }
        // Negative entries are clamped to an immediate retry.
        int delay = Math.max(0, intervals[attempt++]);
        retry = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, delay, TimeUnit.SECONDS);
    }

    /**
     * Called with the monitor held; closing the socket makes the reader's blocked read throw,
     * which ends that thread.
     */
    private void dropSocket() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
        if (socket != null) {
            closeQuietly(socket);
        }
        socket = null;
        out = null;
    }

    private void failPending() {
        // pending is copied and cleared before the callbacks run, so each request taken here is
        // reported once.
        List<Packet> unanswered = new ArrayList<>(pending.values());
        pending.clear();
        for (Packet packet : unanswered) {
            Packet.notifySentCommand(packet.getCommandValue(), packet);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Big-endian: bytes 00 00 00 00 00 00 01 02 give 258.
     */
    private static long toLong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[offset + i] & 0xff);
        }
        return value;
    }

    /**
     * Reads the address from the socket_addr answer: "host:port", or JSON holding such a string
     * (addr/address) or host/ip and port, at the top or under result/data.
     */
    static InetSocketAddress parseAddress(String body) {
        if (TextUtils.isEmpty(body)) return null;
        String text = body.trim();
        try {
            if (text.startsWith("{")) {
                JSONObject obj = new JSONObject(text);
                JSONObject inner = obj.optJSONObject("result");
                if (inner == null) inner = obj.optJSONObject("data");
                if (inner != null) obj = inner;
                // addr is preferred over address and host over ip; any parse error, a non-numeric
                // port included, returns null.
                String addr = obj.optString("addr", obj.optString("address", ""));
                if (!TextUtils.isEmpty(addr)) return hostPort(addr);
                String host = obj.optString("host", obj.optString("ip", ""));
                int port = obj.optInt("port", -1);
                if (!TextUtils.isEmpty(host) && port > 0 && port < 65536) {
                    return InetSocketAddress.createUnresolved(host, port);
                }
                return null;
            }
            return hostPort(text.replace("\"", ""));
        } catch (Exception e) {
            return null;
        }
    }

    private static InetSocketAddress hostPort(String addr) {
        String a = addr;
        int scheme = a.indexOf("://");
        if (scheme >= 0) a = a.substring(scheme + 3);
        int colon = a.lastIndexOf(':');
        if (colon <= 0) return null;
        int port = Integer.parseInt(a.substring(colon + 1).replace("/", ""));
        if (port <= 0 || port >= 65536) return null;
        return InetSocketAddress.createUnresolved(a.substring(0, colon), port);
    }
}
