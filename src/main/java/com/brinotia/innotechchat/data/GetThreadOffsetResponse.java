/*
 * Answer to a read-offset request, echoing its session and want_peer flag. The offsets come in a
 * field of their own even though the inherited result is typed long[].
 */
package com.brinotia.innotechchat.data;

public class GetThreadOffsetResponse extends BaseResponse<long[]> {

    private Session session;
    private boolean want_peer;
    /**
     * Read offsets returned for the session; the field may be null if the server sent none.
     */
    private long[] offsets;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public boolean isWant_peer() {
        return want_peer;
    }

    public void setWant_peer(boolean want_peer) {
        this.want_peer = want_peer;
    }

    public long[] getOffsets() {
        return offsets;
    }

    public void setOffsets(long[] offsets) {
        this.offsets = offsets;
    }
}
