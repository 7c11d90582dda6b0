package com.brinotia.rxcache.data;

/**
 * Where a CacheResult's data came from: the network or the local cache.
 */
public enum DataFromType {
    Remote,
    Cache
}
