package com.norvarel.open.b;

/**
 * Callbacks of the identifier request.
 */
public final class IdentifierRequest {
    private IdentifierRequest() {
    }

    /**
     * onIdentifiers(oaid, aaid, vaid) with the ids; onError(cost) when they could not be read,
     * with the time spent in ms.
     */
    public interface Callback {
        void onIdentifiers(String oaid, String aaid, String vaid);

        void onError(long cost);
    }
}
