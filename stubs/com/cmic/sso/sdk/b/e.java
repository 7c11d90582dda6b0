// Stand-in for the CMCC one-tap sign-in SDK (TokenListener).
package com.cmic.sso.sdk.b;

import org.json.JSONObject;

public interface e {
    void a(int requestCode, JSONObject response);
}
