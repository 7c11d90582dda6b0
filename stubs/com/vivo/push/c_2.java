// Stand-in for the vivo push SDK (PushClient): no vivo push service, so no registration id and no
// support.
package com.vivo.push;

import android.content.Context;

public class c_2 {

    private static c_2 instance;

    private c_2() {
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /**
     * The registration id: null, since nothing registers.
     */
    public String b() {
        return null;
    }

    /**
     * Whether the device supports vivo push: false.
     */
    public boolean c() {
        return false;
    }
}
