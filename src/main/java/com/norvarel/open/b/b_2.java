package com.norvarel.open.b;

/**
 * Callbacks of the identifier request.
 */
public final class b_2 {
    private b_2() {
    }

    /**
     * a(oaid, aaid, vaid) with the ids; a(cost) when they could not be read, with the time spent
     * in ms.
     */
    public interface a_2 {
        void a(String oaid, String aaid, String vaid);

        void a(long cost);
    }
}
