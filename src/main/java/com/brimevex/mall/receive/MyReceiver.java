/*
 * Receives JPush broadcast intents, logs their extras and dispatches on the intent action.
 * Registration, notification arrival, rich-push callbacks and connection changes are only logged.
 * Custom messages go to processCustomMessage. A tapped notification has its extra JSON turned into
 * a PushMsgEntity that is handed to PushNavigator. printBundle builds the log text for every
 * action, reading each known key with the type it is stored under.
 */
package com.brimevex.mall.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brimevex.mall.push.PushNavigator;
import com.brimevex.mall.entity.PushMsgEntity;
import com.brimevex.mall.util.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Everything runs inside one try, so an exception from any branch or from printBundle is
        // logged with the action and never leaves onReceive.
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 用户点击打开了通知");

                openNotification(context, bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.error(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "[MyReceiver] onReceive failed for " + intent.getAction() + ": " + e);
        }
    }

    /**
     * Reads the notification's extra string as JSON, where missing fields fall back to optInt's 0
     * and optString's empty string; for example {"type":2,"schema":"s"} yields type 2, schema "s",
     * and an empty url and extra.
     */
    private void openNotification(Context context, Bundle bundle) {
        String extraJson = bundle.getString("cn.jpush.android.EXTRA");

        try {
            JSONObject json = new JSONObject(extraJson);
            PushMsgEntity entity = new PushMsgEntity();
            int type = json.optInt("type");
            String schema = json.optString("schema");
            String url = json.optString("url");
            String extra = json.optString("extra");
            entity.type = type;
            entity.schema = schema;
            entity.url = url;
            entity.extra = extra;
            LogUtils.debug(TAG, "type:" + type + " schema:" + schema);
            // The navigator is created with the context and entity, and the instance is not kept.
            new PushNavigator(context, entity);
        } catch (Exception e) {
            // Any exception while parsing or building the navigator ends here and is logged as
            // invalid JSON.
            LogUtils.error(TAG, "Unexpected: extras is not a valid json");
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with its stored type: the notification id as an int, the connection
        // flag as a boolean, and the extra string expanded into one line per JSON key. All other
        // keys go through getString, which gives null for a non-String value.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.info(TAG, "This message has no Extra data");
                    // An empty or missing extra adds nothing to the output, only an info log.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra keeps the lines already appended, and the loop moves on to
                    // the next bundle key.
                    LogUtils.warning(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
    }
}
