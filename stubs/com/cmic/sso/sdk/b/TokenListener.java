// Stand-in for the CMCC one-tap sign-in SDK (TokenListener).
package com.cmic.sso.sdk.b;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject response);
}
