/*
 * Both entry points go through load, which gives the Fetcher a wrapping callback. The wrapper
 * updates the shared paging state (fetching, currentPage). It forwards to the caller's callback
 * only when no fetch has started since that load began.
 */
package com.solrato.base.fetch;

import java.util.List;

/**
 * Pages through a {@link Fetcher}: fetch loads the start page again, fetchMore the page after
 * the last one loaded. A fetchMore while a load runs is ignored; a fetch drops the answer of any
 * load still running.
 */
public class FetchHelper<M> {

    private static final int DEFAULT_PAGE_SIZE = 20;

    private final Fetcher<M> fetcher;
    private final Fetcher.Callback<M> callback;
    private final int pageSize;
    private int startPage;
    /**
     * -1 means no page has loaded yet, which is below any start page of 0 or more, so the first
     * fetchMore asks for startPage.
     */
    private int currentPage = -1;
    /**
     * Each fetch increments this value. A load keeps the value it started with, and its answer is
     * dropped once that value is out of date.
     */
    private int generation;
    private boolean fetching;

    public FetchHelper(Fetcher<M> fetcher, Fetcher.Callback<M> callback) {
        this(fetcher, callback, DEFAULT_PAGE_SIZE);
    }

    public FetchHelper(Fetcher<M> fetcher, Fetcher.Callback<M> callback, int pageSize) {
        this.fetcher = fetcher;
        this.callback = callback;
        this.pageSize = pageSize;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public void fetch() {
        generation++;
        load(startPage);
    }

    public void fetchMore() {
        if (fetching) {
            return;
        }
        // Example: with startPage 1 and page 3 last loaded, this asks for page 4. Before any
        // answer, currentPage is -1 and it asks for page 1.
        load(currentPage < startPage ? startPage : currentPage + 1);
    }

    private void load(final int page) {
        if (fetcher == null) {
            return;
        }
        fetching = true;
        final int loadGeneration = generation;
        fetcher.fetch(page, pageSize, new Fetcher.Callback<M>() {
            @Override
            public void onFetched(int size, int start, List<M> m) {
                if (loadGeneration != generation) {
                    return;
                }
                fetching = false;
                // The page is recorded only on a current success, so after a failure the next
                // fetchMore asks for the same page again.
                currentPage = page;
                if (callback != null) {
                    callback.onFetched(size, start, m);
                }
            }

            @Override
            public void onFailed(int size, int start) {
                if (loadGeneration != generation) {
                    return;
                }
                fetching = false;
                if (callback != null) {
                    callback.onFailed(size, start);
                }
            }
        });
    }
}
