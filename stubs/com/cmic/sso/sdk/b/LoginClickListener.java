// Stand-in for the CMCC one-tap sign-in SDK (LoginClickListener).
package com.cmic.sso.sdk.b;

import android.content.Context;

import org.json.JSONObject;

public interface LoginClickListener {
    void a(Context context, JSONObject jsonObject);

    void b(Context context, JSONObject jsonObject);
}
