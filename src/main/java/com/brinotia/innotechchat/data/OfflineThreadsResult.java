/*
 * Holds a list of threads exactly as it was given to the constructor; the list may be null.
 */
package com.brinotia.innotechchat.data;

import java.util.List;

public class OfflineThreadsResult {

    private List<Thread> threads;

    public OfflineThreadsResult(List<Thread> threads) {
        this.threads = threads;
    }

    public List<Thread> getThreads() {
        return threads;
    }
}
