package com.brinotia.innotechchat.data;

/**
 * Asks for a thread's read offset: mine, or the peer's when want_peer is set.
 */
public class GetThreadOffsetRequest {

    private Session session;
    private boolean want_peer;

    public GetThreadOffsetRequest(Session session, boolean want_peer) {
        this.session = session;
        this.want_peer = want_peer;
    }

    public Session getSession() {
        return session;
    }

    public boolean isWant_peer() {
        return want_peer;
    }
}
