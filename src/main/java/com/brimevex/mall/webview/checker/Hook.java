package com.brimevex.mall.webview.checker;

/**
 * Callbacks of an InflateChecker run, in order: beginTraversal, onSnapshotSuccess, beginAnalyse,
 * then analyseSuccess and onInflateSuccess once content shows, or onInflateFailed when it never
 * does; onTraversalStop ends every run.
 */
public interface Hook {

    /**
     * True to skip a check (e.g. the page failed to load).
     */
    boolean canSkip();

    void beginTraversal();

    void onSnapshotSuccess();

    void beginAnalyse();

    void analyseSuccess();

    /**
     * @param start        when the page load began (ms)
     * @param traversalEnd when content was first seen (ms)
     * @param end          when the page reported load finished (ms)
     * @param tag          the URL being checked
     */
    void onInflateSuccess(long start, long traversalEnd, long end, Object tag);

    /**
     * @param notInflateCount how many checks found a blank page
     * @param tag             the URL being checked
     */
    void onInflateFailed(long notInflateCount, Object tag);

    void onTraversalStop();
}
