// Stand-in for the CMCC one-tap sign-in SDK (LoginPageInListener).
package com.cmic.sso.sdk.b;

import org.json.JSONObject;

public interface LoginPageInListener {
    void onLoginPageInComplete(String code, JSONObject json);
}
