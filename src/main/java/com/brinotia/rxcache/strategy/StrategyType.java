package com.brinotia.rxcache.strategy;

/**
 * How RxCacheManager combines the network with the cache. Every strategy stores what the network
 * answers.
 * <ul>
 * <li>ONLY_REMOTE: the network alone.</li>
 * <li>FIRST_REMOTE: the network; when it fails, the cached copy, if there is one.</li>
 * <li>CACHE_AND_REMOTE: the cached copy at once, if there is one, then the network; a failing
 * network only fails the stream when nothing was cached.</li>
 * </ul>
 */
public enum StrategyType {
    ONLY_REMOTE,
    FIRST_REMOTE,
    CACHE_AND_REMOTE
}
