/*
 * Handles "openSchema" by starting an ACTION_VIEW intent on data.url, so the url's scheme decides
 * which app receives it. No activity or an empty url gives false. If no app handles the uri,
 * startActivity throws and process answers "0".
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import java.util.Map;

/**
 * action "openSchema": opens data.url with whichever app handles its scheme.
 */
public class DoActionHandlerE extends DoActionProcessor {

    @Override
    public String getAction() {
        return "openSchema";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        String url = data.get("url");
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
