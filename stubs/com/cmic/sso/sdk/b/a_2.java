// Stand-in for the CMCC one-tap sign-in SDK (AuthnHelper): one-tap sign-in is not available, so
// every token request answers with a failure code and no token.
package com.cmic.sso.sdk.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.a_2.a_3;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    private static a_2 instance;

    private a_2() {
    }

    /** Debug logging switch. */
    public static void a(boolean debug) {
    }

    /** The shared helper. */
    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Authorisation page listener; no page is shown, so it is never called. */
    public void a(d listener) {
    }

    /** Authorisation page look. */
    public void a(a_3 config) {
    }

    /**
     * Requests a sign-in token. Answers on the main thread with a result code that is neither
     * success nor user cancel, and without a token.
     */
    public void a(String appId, String appKey, final e listener, final int requestCode) {
        if (listener == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("resultCode", "200010");
            response.put("desc", "one-tap sign-in not available");
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(requestCode, response);
            }
        });
    }

    /** Closes the authorisation page; there is none. */
    public void c() {
    }
}
