package com.brimevex.mall.push;

import android.content.Context;
import android.text.TextUtils;

import com.brimevex.mall.entity.PushMsgEntity;
import com.brimevex.mall.utils.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the target of a tapped push message: its schema (a route), or else its url, with the
 * fields of its extra (csid, brinotia_task_id); see
 * {@link com.brimevex.mall.utils.PushNavigator#handlePushClick(Context, String, String)}.
 */
public class PushNavigator {

    public PushNavigator(Context context, PushMsgEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        try {
            JSONObject content = new JSONObject(TextUtils.isEmpty(entity.extra) ? "{}" : entity.extra);
            content.put("type", String.valueOf(entity.type));
            content.put("schema", !TextUtils.isEmpty(entity.schema) ? entity.schema : entity.url);
            com.brimevex.mall.utils.PushNavigator.handlePushClick(context, content.toString(), null);
        } catch (JSONException e) {
            AppLogger.error("PushNavigator", "push payload not usable: " + e.getMessage());
        }
    }
}
