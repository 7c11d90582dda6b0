package com.solrato.base.fetch;

import java.util.List;

/**
 * Loads one page of items and reports it to a callback (on the main thread).
 */
public interface Fetcher<M> {

    /** Loads page (counted from the start page the caller uses) holding up to pageSize items. */
    void fetch(int page, int pageSize, Callback<M> callback);

    interface Callback<M> {
        /** start is the page that was loaded. */
        void onFetched(int pageSize, int start, List<M> m);

        void onFailed(int pageSize, int start);
    }
}
