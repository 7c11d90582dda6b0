/*
 * Holds one process-wide TCP connection to the push server. connect queues an open on a single
 * daemon I/O thread, and every send runs on that same thread, so sends issued while a connect is
 * pending wait for it. A successful open starts a separate reader thread, which splits the stream
 * into length-prefixed frames and hands them to Events. On connect, Events sends the register
 * request through SocketCmdService and flushes queued reports; it turns push frames into a
 * broadcast and a notification, and stores failed report sends in DbUtils for the next connect.
 * socket, out and connecting are shared across threads and guarded by the instance lock.
 */
package com.brinotia.innotechpush.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.InternalActivity;
import com.brinotia.innotechpush.bean.WriteData;
import com.brinotia.innotechpush.config.BroadcastConstant;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.socket.ISocket;
import com.brinotia.innotechpush.socket.SocketCallback;
import com.brinotia.innotechpush.socket.SocketCmdService;
import com.brinotia.innotechpush.utils.CommonUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.UserActionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The push socket of this app: connects to the push server, registers the device, sends acks,
 * reports and heartbeats, and turns pushed messages into notifications. A lost connection is
 * opened again by the next refresh (heartbeat alarm or app start).
 */
public class SocketManager implements ISocket {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    /**
     * Upper bound on a frame's length; readLoop treats anything larger, or anything shorter than
     * the 12-byte header, as a broken stream.
     */
    private static final int MAX_FRAME = 4 * 1024 * 1024;
    private static final String CHANNEL_ID = "brinotia_push";

    /**
     * Created by getInstance from the application context when there is one.
     */
    private static SocketManager instance;

    private final Context context;
    private final ExecutorService io = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "push-socket");
            t.setDaemon(true);
            return t;
        }
    });
    private final SocketCallback callback = new Events();

    /**
     * The last address given to connect, kept even when connect starts nothing, so reconnect can
     * reuse it.
     */
    private String ip;
    private Integer port;
    private Socket socket;
    private OutputStream out;
    /**
     * True from the moment an open is queued until it succeeds or fails; it stops repeated connect
     * calls from opening a second socket.
     */
    private boolean connecting;
    /**
     * Incremented for every notification and used as both its notification id and its
     * PendingIntent request code.
     */
    private int notificationId;

    public static synchronized SocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new SocketManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private SocketManager(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void connect(final String ip, final Integer port) {
        this.ip = ip;
        this.port = port;
        // Nothing is started when a socket is already up, an open is pending, or the address is
        // incomplete.
        if (socket != null || connecting || ip == null || port == null) return;
        connecting = true;
        io.execute(new Runnable() {
            @Override
            public void run() {
                open(ip, port);
            }
        });
    }

    private void open(String ip, int port) {
        // The socket is published to the shared fields only after it has connected, so getState
        // stays false during the attempt.
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            s.setKeepAlive(true);
            synchronized (this) {
                socket = s;
                out = s.getOutputStream();
                // connecting is cleared on both outcomes, so the next refresh can try again.
                connecting = false;
            }
        } catch (Exception e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            synchronized (this) {
                connecting = false;
            }
            callback.onDisconnect(-1, "connect " + ip + ":" + port + " failed: " + e.getMessage());
            return;
        }
        callback.onConnectSuccess(s);
        final Socket reading = s;
        // Reading gets its own thread because the I/O thread must stay free for sends; the loop
        // ends when the stream fails or the socket is closed.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(reading);
            }
        }, "push-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                // DataInputStream reads a 4-byte big-endian length N, then N bytes: a command
                // number in bytes 8 to 11 and UTF-8 text from byte 12 on. A length of 20 therefore
                // carries 8 bytes of text.
                int len = in.readInt();
                if (len < 12 || len > MAX_FRAME) throw new IOException("bad frame length " + len);
                byte[] body = new byte[len];
                in.readFully(body);
                int cmd = CommonUtils.big_bytesToInt(body, 8, 4);
                callback.onReadData(cmd, len, new String(body, 12, len - 12, UTF8));
            }
        } catch (IOException e) {
            boolean current;
            synchronized (this) {
                // State is cleared and onDisconnect fired only if this is still the current
                // socket; after close or reconnect, the old reader ends silently and leaves the
                // new connection alone.
                current = socket == s;
                if (current) {
                    socket = null;
                    out = null;
                }
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
            if (current) callback.onDisconnect(-1, e.getMessage());
        }
    }

    @Override
    public void reconnect() {
        // Reuses the address of the last connect call; if none was ever given, connect does
        // nothing.
        close();
        connect(ip, port);
    }

    @Override
    public void close() {
        Socket s;
        // The fields are cleared under the lock and the socket is closed outside it. Closing makes
        // the reader's blocked read fail, which ends its loop.
        synchronized (this) {
            s = socket;
            socket = null;
            out = null;
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void send(final Integer cmd, final String data) {
        io.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream stream;
                synchronized (SocketManager.this) {
                    // out is read under the lock because close and readLoop clear it from other
                    // threads; when it is null, the send counts as failed without writing.
                    stream = out;
                }
                WriteData packet = new WriteData(cmd, data == null ? "" : data);
                boolean ok = false;
                if (stream != null) {
                    try {
                        stream.write(packet.getData());
                        stream.flush();
                        ok = true;
                    } catch (IOException e) {
                        close();
                    }
                }
                // The outcome goes both to the packet's result queue and to onSendData, which
                // keeps failed reports.
                packet.getResultQueue().offer(ok);
                callback.onSendData(ok, cmd, data);
            }
        });
    }

    @Override
    public synchronized boolean getState() {
        return socket != null && out != null;
    }

    /**
     * Acknowledges messages with a report type (2 received, 3 clicked, 102 received while a
     * vendor channel is active, 1002/1003 the same for offline messages, 10002 shown by Getui).
     */
    public void ackCmd(ArrayList<String> msgIds, int type) {
        SocketCmdService.ackRequest(context, msgIds, type);
    }

    private void onPush(String json) {
        PushMessage push;
        try {
            push = new Gson().fromJson(json, PushMessage.class);
        } catch (Exception e) {
            LogUtils.e(context, "bad push message: " + json);
            return;
        }
        if (push == null) return;
        UserActionUtil.recordActionLog(context, "push received " + push);
        Intent received = new Intent(BroadcastConstant.RECEIVE_MESSAGE);
        // Limiting the broadcast to this app's package keeps other apps from receiving the
        // message.
        received.setPackage(context.getPackageName());
        received.putExtra("PushMessage", push);
        context.sendBroadcast(received);
        showNotification(push);
    }

    /**
     * Shows the message; a tap opens InternalActivity with the custom payload's fields and the
     * message id (brinotia_task_id) as extras, which hands it to the app's receiver.
     */
    private void showNotification(PushMessage push) {
        // Nothing is shown when the user has turned notifications off; the broadcast above has
        // already gone out.
        if (!CommonUtils.isNotificationEnabled(context)) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later do not show a notification whose channel does not exist;
            // creating an existing channel again does not duplicate it.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, InternalActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(push.getCustom())) {
            try {
                JSONObject custom = new JSONObject(push.getCustom());
                Iterator<String> keys = custom.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every payload field becomes a string extra; a payload that is not a JSON
                    // object adds none.
                    open.putExtra(key, custom.optString(key));
                }
            } catch (Exception ignored) {
            }
        }
        // Set after the payload fields, so it wins over a payload key of the same name.
        open.putExtra("brinotia_task_id", push.getMsg_id());
        int id = ++notificationId;
        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from overwriting the
        // extras of an earlier notification that is still showing. Android 12 and later require an
        // explicit mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Falls back to the app's own icon when the host app set no push icon.
        int icon = BrinotiaPushManager.pushIcon != 0 ? BrinotiaPushManager.pushIcon : context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(push.getTitle())
                .setContentText(push.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, flags));
        nm.notify(id, builder.build());
    }

    private class Events implements SocketCallback {

        @Override
        public void onConnectSuccess(Socket socket) {
            UserActionUtil.recordActionLog(context, "push socket connected " + socket.getInetAddress());
            // Sends the register request first, then the reports kept while the socket was down.
            SocketCmdService.registerRequest(context);
            JSONArray pending = DbUtils.takePendingNotify(context);
            if (pending.length() > 0) {
                SocketCmdService.notifyRequest(context, pending);
            }
        }

        @Override
        public void onDisconnect(Integer cmd, String data) {
            UserActionUtil.recordActionLog(context, "push socket down: " + data);
        }

        @Override
        public void onReadData(Integer cmd, Integer len, String data) {
            // Only push frames are handled; frames with any other command are only logged.
            if (cmd != null && cmd == SocketCmdService.CMD_PUSH) {
                onPush(data);
            } else {
                LogUtils.e(context, "push socket command " + cmd + ": " + data);
            }
        }

        @Override
        public void onSendData(Boolean state, Integer cmd, String data) {
            // A report that could not be sent is kept for the next connect. This expects data to
            // be a JSON object with a reports array; any other data is dropped.
            if (!Boolean.TRUE.equals(state) && cmd != null && cmd == SocketCmdService.CMD_NOTIFY) {
                try {
                    DbUtils.addPendingNotify(context, new JSONObject(data).getJSONArray("reports"));
                } catch (Exception ignored) {
                }
            }
        }
    }
}
