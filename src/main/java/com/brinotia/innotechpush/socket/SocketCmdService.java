package com.brinotia.innotechpush.socket;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.config.PushConstant;
import com.brinotia.innotechpush.sdk.SocketManager;
import com.brinotia.innotechpush.utils.CommonUtils;
import com.brinotia.innotechpush.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * The commands of the push socket and the requests built from them. Frames are WriteData's:
 * length, request id, command, JSON body.
 */
public class SocketCmdService {

    /** Client: announce this device (app id, device id, channel, token). */
    public static final int CMD_REGISTER = 1;
    /** Client: keep-alive, carrying the same identity as the register. */
    public static final int CMD_HEARTBEAT = 2;
    /** Client: acknowledge messages (msg_ids) with a report type. */
    public static final int CMD_ACK = 3;
    /** Client: report what happened to messages (shown, clicked ...). */
    public static final int CMD_NOTIFY = 4;
    /** Server: a push message. */
    public static final int CMD_PUSH = 100;

    private static final String PREFS = "brinotia_push";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * A random id made on first use and kept, naming this installation at the push server.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    static JSONObject identity(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("app_id", PushConstant.getAppId(context));
        json.put("device_id", getDeviceId(context));
        json.put("package", context.getPackageName());
        json.put("channel", UserInfoModel.getInstance().getChannel());
        json.put("device_token", UserInfoModel.getInstance().getDevice_token1());
        json.put("notify_enabled", CommonUtils.isNotificationEnabled(context));
        return json;
    }

    public static void registerRequest(Context context) {
        send(context, CMD_REGISTER, null);
    }

    /**
     * Sends a heartbeat when the socket is up; a down socket is reconnected by the refresh that
     * calls this.
     */
    public static void heartBeatRequest(Context context) {
        if (!SocketManager.getInstance(context).getState()) {
            LogUtils.e(context, "heartbeat skipped, socket not connected");
            return;
        }
        send(context, CMD_HEARTBEAT, null);
    }

    public static void ackRequest(Context context, List<String> msgIds, int type) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("msg_ids", new JSONArray(msgIds));
            extra.put("type", type);
        } catch (JSONException ignored) {
        }
        send(context, CMD_ACK, extra);
    }

    public static void notifyRequest(Context context, JSONArray reports) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("reports", reports);
        } catch (JSONException ignored) {
        }
        send(context, CMD_NOTIFY, extra);
    }

    private static void send(Context context, int cmd, JSONObject extra) {
        try {
            JSONObject body = identity(context);
            if (extra != null) {
                java.util.Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    body.put(key, extra.get(key));
                }
            }
            SocketManager.getInstance(context).send(cmd, body.toString());
        } catch (JSONException e) {
            LogUtils.e(context, "build command " + cmd + " failed: " + e.getMessage());
        }
    }
}
