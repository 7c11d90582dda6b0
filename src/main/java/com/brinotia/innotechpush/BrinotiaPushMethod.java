package com.brinotia.innotechpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.ClientLogConfig;
import com.brinotia.innotechpush.callback.RequestCallback;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.sdk.SocketManager;
import com.brinotia.innotechpush.socket.SocketCmdService;
import com.brinotia.innotechpush.utils.AlarmManagerUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.NetWorkUtils;
import com.brinotia.innotechpush.utils.UserActionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the app makes on the push SDK, and the message reports the SDK sends.
 */
public class BrinotiaPushMethod {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The app was opened: make sure the push socket and its heartbeat run, and send reports kept
     * while offline.
     */
    public static void launcher(Context context) {
        UserActionUtil.recordActionLog(context, "app launcher");
        BrinotiaPushManager.getInstance().initSocketPush(context);
        AlarmManagerUtils.setHeartAlarm(context);
        uploadClientMsgNotifyCS(context);
    }

    /**
     * Binds this device to the user alias at the push server; the callback runs on the main
     * thread with the alias or the reason it failed.
     */
    public static void setAlias(final Context context, final String alias, final RequestCallback callback) {
        if (TextUtils.isEmpty(alias)) {
            if (callback != null) callback.onFail("empty alias");
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                try {
                    body.put("alias", alias);
                } catch (Exception ignored) {
                }
                final String result = NetWorkUtils.post(app, "set_alias", body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (result != null) {
                            callback.onSuccess(alias);
                        } else {
                            callback.onFail("set alias request failed");
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports over the push socket, e.g. [{"msg_ids":["id"],"type":8004}]; kept until the socket
     * is up when it is down.
     */
    public static void clientMsgNotifyCS(Context context, JSONArray reports) {
        if (reports == null || reports.length() == 0) return;
        if (SocketManager.getInstance(context).getState()) {
            SocketCmdService.notifyRequest(context, reports);
        } else {
            DbUtils.addPendingNotify(context, reports);
        }
    }

    /**
     * The same reports through the HTTP API.
     */
    public static void clientMsgNotify(final Context context, final JSONArray reports) {
        if (reports == null || reports.length() == 0) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                try {
                    body.put("reports", reports);
                } catch (Exception ignored) {
                }
                if (NetWorkUtils.post(app, "client_msg_notify", body) == null) {
                    LogUtils.e(app, "client msg notify not delivered: " + reports);
                }
            }
        });
    }

    /**
     * Uploads the client log when the server asks for it (log_open 1), then drops what was sent.
     */
    public static void log(final Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ClientLogConfig config = NetWorkUtils.clientLogConfig(app);
                if (config == null || config.getLog_open() != 1 || TextUtils.isEmpty(config.getLog_url())) return;
                Object[] logs = DbUtils.getClientLogs(app);
                if (logs == null) return;
                JSONObject body = new JSONObject();
                try {
                    body.put("logs", logs[0]);
                    body.put("device_id", SocketCmdService.getDeviceId(app));
                } catch (Exception ignored) {
                }
                if (NetWorkUtils.send(app, config.getLog_url(), config.getMethod(), body)) {
                    DbUtils.deleteClientLogs(app, (Long) logs[1]);
                }
            }
        });
    }

    /**
     * Sends the reports kept while the socket was down.
     */
    public static void uploadClientMsgNotifyCS(Context context) {
        if (!SocketManager.getInstance(context).getState()) return;
        JSONArray pending = DbUtils.takePendingNotify(context);
        if (pending.length() > 0) {
            SocketCmdService.notifyRequest(context, pending);
        }
    }
}
