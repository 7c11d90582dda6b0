package com.solrato.protocol.shake;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

/**
 * What the host app does for the shake-feedback module.
 */
public interface ShakeCallback {

    /** A shake was confirmed on the screen shown in context. */
    void onShake(Context context, int code);

    /** The feedback page asks the host to pick up to status pictures, with action as the request code. */
    void onEvent(Context context, int action, int status);

    /** The picture paths in a result the host's picker returned, or null. */
    List<String> parseIntent(Intent intent);

    /** Shows a waiting message. */
    void showMessage(Context context, String message);

    /** Takes the waiting message away. */
    void dispatch();

    /** Fields sent with each feedback. */
    Map<String, String> getParams();
}
