package com.norvarel.open.a;

import android.content.Context;
import android.os.SystemClock;

import com.norvarel.open.b.IdentifierRequest;
import com.norvarel.open.model.IdentifierModel;

/**
 * Reads the device's anonymous advertising identifiers. Reading them needs the vendor's
 * identifier service, which this build does not contain, so a request always ends in the
 * failure callback and the ids stay empty.
 */
public final class IdentifierReader {

    private static final IdentifierReader INSTANCE = new IdentifierReader();

    private volatile IdentifierModel identifiers = new IdentifierModel("", "", "");

    private IdentifierReader() {
    }

    public static IdentifierReader getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the identifiers; the callback gets them, or onError(cost) when they can not be
     * read.
     */
    public void requestIdentifiers(Context context, IdentifierRequest.Callback callback) {
        long start = SystemClock.elapsedRealtime();
        IdentifierModel ids = identifiers;
        if (callback == null) {
            return;
        }
        if (ids.oaid != null && !ids.oaid.isEmpty()) {
            callback.onIdentifiers(ids.oaid, ids.aaid, ids.vaid);
        } else {
            callback.onError(SystemClock.elapsedRealtime() - start);
        }
    }

    /**
     * The identifiers read so far.
     */
    public IdentifierModel getIdentifiers() {
        IdentifierModel ids = identifiers;
        return new IdentifierModel(ids.oaid, ids.aaid, ids.vaid);
    }

    /**
     * The open anonymous id read so far, "" when none.
     */
    public String getOaid() {
        String oaid = identifiers.oaid;
        return oaid == null ? "" : oaid;
    }
}
