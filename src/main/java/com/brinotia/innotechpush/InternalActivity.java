/*
 * Turns a tap on a notification into a callback and a report. It copies the launching intent's
 * extras into JSON and passes them to the registered push receiver as a clicked message, or
 * reports that no receiver is set. If a task id is present, it sends that id in a notify payload
 * through both client notify methods. Then the activity closes.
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

import java.util.Iterator;

/**
 * <p>中转activity，用于触发回调</p>
 */
public class InternalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		JSONObject obj = new JSONObject();
		if(bundle != null){
			Iterator<String> its = bundle.keySet().iterator();
			while(its.hasNext()){
				String str = its.next();
				try {
					// Only String extras carry over, because getString yields null for other types
					// and put with a null value leaves the key out.
					obj.put(str, bundle.getString(str));
					LogUtils.e(this.getApplicationContext(), "key:" + str + "," + "value:" + bundle.getString(str));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(BrinotiaPushManager.getPushReciver() != null){
			BrinotiaMessage brinotiaMessage = new BrinotiaMessage();
			if(bundle != null){
				// With no extras, custom stays unset, so the receiver gets an empty message.
				brinotiaMessage.setCustom(obj.toString());
			}
			BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(this.getApplicationContext(), brinotiaMessage);
		}else{
			BrinotiaPushManager.brinotiaPushReciverIsNull(this.getApplicationContext());
        }
		
		try{
			// optString gives "" for a missing key, so the report is skipped when no task id came
			// in.
			String msgId = obj.optString("brinotia_task_id");
			if(!TextUtils.isEmpty(msgId)){
				JSONObject jObj = new JSONObject();
				JSONArray jAry = new JSONArray();
				jAry.put(msgId);
				jObj.put("msg_ids", jAry);
				jObj.put("type", 8004);
				JSONArray notifyAry = new JSONArray();
				// For id "42" this builds [{"msg_ids":["42"],"type":8004}].
				notifyAry.put(jObj);
				BrinotiaPushMethod.clientMsgNotifyCS(getApplicationContext(), notifyAry);
				BrinotiaPushMethod.clientMsgNotify(getApplicationContext(), notifyAry);
			}
		}catch(Exception e){
		}
		// Finishing right after the callbacks keeps this activity from staying on screen.
		this.finish();
	}
}
