// Stand-in for the CMCC one-tap sign-in SDK (AuthnHelper): one-tap sign-in is not available, so
// every token request answers with a failure code and no token.
package com.cmic.sso.sdk.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.a_2.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    /** Debug logging switch. */
    public static void a(boolean debug) {
    }

    /** The shared helper. */
    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** Authorisation page listener; no page is shown, so it is never called. */
    public void setLoginPageInListener(LoginPageInListener listener) {
    }

    /** Authorisation page look. */
    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    /**
     * Requests a sign-in token. Answers on the main thread with a result code that is neither
     * success nor user cancel, and without a token.
     */
    public void requestToken(String appId, String appKey, final TokenListener listener, final int requestCode) {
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
                listener.onGetTokenComplete(requestCode, response);
            }
        });
    }

    /** Closes the authorisation page; there is none. */
    public void closeAuthPage() {
    }
}
