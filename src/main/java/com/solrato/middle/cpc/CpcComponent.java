package com.solrato.middle.cpc;

import android.content.Context;

/**
 * The host object the CPC SDK creates by name (see CpcManager's component registration); it gives
 * the SDK the context it was created for.
 */
public class CpcComponent {

    public static final String dynamicName = "cpc_host_component";

    private final Context context;

    public CpcComponent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
