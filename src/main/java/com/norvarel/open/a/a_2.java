package com.norvarel.open.a;

import android.content.Context;
import android.os.SystemClock;

import com.norvarel.open.b.b_2;
import com.norvarel.open.model.IdentifierModel;

/**
 * Reads the device's anonymous advertising identifiers. Reading them needs the vendor's
 * identifier service, which this build does not contain, so a request always ends in the
 * failure callback and the ids stay empty.
 */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private volatile IdentifierModel identifiers = new IdentifierModel("", "", "");

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /**
     * Asks for the identifiers; the callback gets them, or a(cost) when they can not be read.
     */
    public void a(Context context, b_2.a_2 callback) {
        long start = SystemClock.elapsedRealtime();
        IdentifierModel ids = identifiers;
        if (callback == null) {
            return;
        }
        if (ids.oaid != null && !ids.oaid.isEmpty()) {
            callback.a(ids.oaid, ids.aaid, ids.vaid);
        } else {
            callback.a(SystemClock.elapsedRealtime() - start);
        }
    }

    /**
     * The identifiers read so far.
     */
    public IdentifierModel b() {
        IdentifierModel ids = identifiers;
        return new IdentifierModel(ids.oaid, ids.aaid, ids.vaid);
    }

    /**
     * The open anonymous id read so far, "" when none.
     */
    public String d() {
        String oaid = identifiers.oaid;
        return oaid == null ? "" : oaid;
    }
}
