package com.brinotia.innotechchat.data;

/**
 * Asks for the page of threads last updated before since (ns); 0 means the newest page.
 */
public class OfflineThreadsRequest {

    private long since;

    public OfflineThreadsRequest(long since) {
        this.since = since;
    }

    public long getSince() {
        return since;
    }
}
