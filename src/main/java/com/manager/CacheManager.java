package com.manager;

import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asynchronous view of DataCache: load/get emit the kept value (nothing when there is none) on
 * the single scheduler; put/save keep a value, in call order, on that same scheduler.
 */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void put(final String key, final Object value) {
        Schedulers.single().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                DataCache.getInstance().put(key, value);
            }
        });
    }

    public void save(String key, Object value) {
        put(key, value);
    }

    /**
     * The kept value, of whatever type it was put with (the stream is untyped so each caller reads
     * it as its own type); completes without a value when nothing is kept.
     */
    public Observable load(final String key) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                return DataCache.getInstance().getValue(key);
            }
        }).toObservable().subscribeOn(Schedulers.single());
    }

    public Observable get(String key) {
        return load(key);
    }
}
