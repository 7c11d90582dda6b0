/*
 * Turns a clicked vivo notification into a BrinotiaMessage and hands it to the registered push
 * receiver. When the notification params carry a brinotia_task_id, it also reports the click
 * through two BrinotiaPushMethod calls. A received regId is only written to the client log.
 */
package com.brinotia.innotechpush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.vivo.push.e.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage notificationMessage) {
        LogUtils.e(context, "vivo onNotificationMessageClicked UPSNotificationMessage:" + notificationMessage);
        // Stays empty unless the params supply a task id, and an empty id skips the click report
        // below.
        String taskId = "";
        BrinotiaMessage message = new BrinotiaMessage();
        // Appending an empty string turns the message id into its string form.
        message.setMessageId(notificationMessage.getMsgId() + "");
        message.setTitle(notificationMessage.getTitle());
        message.setContent(notificationMessage.getContent());
        Map<String, String> map = notificationMessage.getParams();
        // Custom data is set only for non-empty params, as a JSON object of the whole map; a
        // missing task id key yields null, which isEmpty later treats as empty.
        if (map != null && map.size() > 0) {
            message.setCustom(new JSONObject(map).toString());
            taskId = map.get("brinotia_task_id");
        }
        LogUtils.e(context, "vivo onNotificationMessageClicked getSkipContent:" + notificationMessage.getSkipContent());
        LogUtils.e(context, "vivo onNotificationMessageClicked getParams:" + notificationMessage.getParams());
        // Without a registered receiver, the click goes to brinotiaPushReciverIsNull instead of
        // onNotificationMessageClicked.
        if (BrinotiaPushManager.getPushReciver() != null) {
            BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(context, message);
        } else {
            BrinotiaPushManager.brinotiaPushReciverIsNull(context);
        }
        // Any exception while building or sending the report is swallowed, so a failed report
        // cannot undo the receiver dispatch done above.
        try {
            // For task id "t1", the payload is [{"msg_ids":["t1"],"type":9004}], and the same
            // array goes to both notify calls.
            if (!TextUtils.isEmpty(taskId)) {
                JSONObject jsonObject = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(taskId);
                jsonObject.put("msg_ids", array);
                jsonObject.put("type", 9004);
                JSONArray json = new JSONArray();
                json.put(jsonObject);
                BrinotiaPushMethod.clientMsgNotifyCS(context, json);
                BrinotiaPushMethod.clientMsgNotify(context, json);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The regId is only logged here and is not stored.
        DbUtils.addClientLog(context, 605, "vivo onReceiveRegId regId:" + regId);
    }
}
