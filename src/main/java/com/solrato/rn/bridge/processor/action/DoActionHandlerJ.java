/*
 * Handles "call" with ACTION_DIAL, which opens the dialer with the number filled in rather than
 * placing the call. A phone of "123" becomes the uri "tel:123". No activity or an empty phone
 * returns false.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import java.util.Map;

/**
 * action "call": opens the dialer with data.phone.
 */
public class DoActionHandlerJ extends DoActionProcessor {

    @Override
    public String getAction() {
        return "call";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        String phone = data.get("phone");
        if (activity == null || TextUtils.isEmpty(phone)) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        return true;
    }
}
