/*
 * Handles a launch whose extras carry a JSON string under "ext". It reads the task id from that
 * JSON and reports an ack code for it. It then hands the raw JSON, as a clicked notification
 * message, to the registered push receiver, or calls brinotiaPushReciverIsNull when none is
 * registered, and reports a second ack code. Exceptions inside the block are logged, and the
 * activity finishes on every path through the checks.
 */
package com.brinotia.innotechpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HWInternalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            String dataContent = arguments.getString("ext");
            if (!TextUtils.isEmpty(dataContent)) {
                try {
                    // A missing "brinotia_task_id" makes optString return an empty string, so both
                    // ack calls then send nothing.
                    String messageId = new JSONObject(dataContent).optString("brinotia_task_id");
                    // If this ack throws, the catch below skips the delivery and the second ack.
                    ack(messageId, 7003);
                    if (BrinotiaPushManager.getPushReciver() != null) {
                        BrinotiaMessage brinotiaMessage = new BrinotiaMessage();
                        brinotiaMessage.setCustom(dataContent);
                        BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(getApplicationContext(), brinotiaMessage);
                    } else BrinotiaPushManager.brinotiaPushReciverIsNull(getApplicationContext());
                    // This code is reported even when no receiver was registered.
                    ack(messageId, 7004);
                } catch (Exception e) {
                    LogUtils.e(getApplicationContext(), "huawei internal activity exception:" + e
                            .getMessage());
                }
            }
        }
        // The activity shows no UI of its own, so it closes as soon as the extras are handled.
        finish();
    }

    /**
     * Wraps the id as [{"msg_ids":[id],"type":action}] and sends that same array through both
     * notify methods.
     */
    private void ack(String messageId, int action) throws JSONException {
        if (!TextUtils.isEmpty(messageId)) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(messageId);
            jsonObject.put("msg_ids", jsonArray);
            jsonObject.put("type", action);
            JSONArray jsonArray2 = new JSONArray();
            jsonArray2.put(jsonObject);
            BrinotiaPushMethod.clientMsgNotifyCS(getApplicationContext(), jsonArray2);
            BrinotiaPushMethod.clientMsgNotify(getApplicationContext(), jsonArray2);
        }
    }
}
