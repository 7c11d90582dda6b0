package com.brinotia.rxcache.data;

/**
 * One emission of a cached request: the data, where it came from, its cache key and when it was
 * stored (ms; for remote data, when it was received).
 */
public class CacheResult<T> {

    public DataFromType from;
    public String key;
    public T data;
    public long timestamp;

    public CacheResult(DataFromType from, String key, T data, long timestamp) {
        this.from = from;
        this.key = key;
        this.data = data;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "CacheResult{from=" + from + ", key='" + key + "', timestamp=" + timestamp + "}";
    }
}
