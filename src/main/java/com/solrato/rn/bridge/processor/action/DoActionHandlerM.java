/*
 * Handles "shareText" by sending data.text as text/plain through ACTION_SEND, wrapped in a chooser
 * so the user picks the receiving app each time. An empty text or no activity returns false.
 * data.title, which may be absent, is passed as the chooser title.
 */
package com.solrato.rn.bridge.processor.action;

import android.app.Activity;

import android.content.Intent;
import android.text.TextUtils;
import java.util.Map;

/**
 * action "shareText": offers data.text to other apps to share.
 */
public class DoActionHandlerM extends DoActionProcessor {

    @Override
    public String getAction() {
        return "shareText";
    }

    @Override
    protected boolean perform(Activity activity, Map<String, String> data) throws Exception {
        String text = data.get("text");
        if (activity == null || TextUtils.isEmpty(text)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, data.get("title")));
        return true;
    }
}
