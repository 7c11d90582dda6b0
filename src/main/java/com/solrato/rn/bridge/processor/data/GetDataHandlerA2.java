/*
 * Answers "appInfo" with a JSON object as a string. systemVersion is the API level as a JSON
 * number, not the release name, so API 28 gives "systemVersion":28. appVersion is read from the
 * activity, or from the application context when no page is in front. channel comes from
 * ChannelInfo.
 */
package com.solrato.rn.bridge.processor.data;

import android.app.Activity;

import android.os.Build;
import com.brimevex.mall.utils.ChannelInfo;
import com.solrato.base.common.app.VersionUtil;
import com.solrato.base.config.AppContextStore;
import org.json.JSONObject;

/**
 * dataType "appInfo": the app: platform, system and app version, channel (as JSON).
 */
public class GetDataHandlerA2 extends GetDataProcessor {

    @Override
    public String getDataType() {
        return "appInfo";
    }

    @Override
    protected String getValue(Activity activity, Object extra) throws Exception {
        JSONObject json = new JSONObject();
        json.put("platform", "android");
        json.put("systemVersion", Build.VERSION.SDK_INT);
        json.put("appVersion", VersionUtil.getVersionName(activity == null ? AppContextStore.getContext() : activity));
        json.put("channel", ChannelInfo.getChannel());
        return json.toString();
    }
}
