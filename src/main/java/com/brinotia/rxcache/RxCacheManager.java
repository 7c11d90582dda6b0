/*
 * Caches what a request's Observable emits and replays it according to a StrategyType. Every
 * remote item goes through save, which stores its Gson JSON in an access-ordered memory map of at
 * most 64 entries and in a file named by the MD5 of its key; load tries memory, then disk, and
 * decodes with the caller's type. All static state is guarded by the class lock.
 */
package com.brinotia.rxcache;

import android.content.Context;

import com.google.gson.Gson;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Caches the answers of requests by key, in memory and as JSON files under the app's cache
 * directory, and serves them according to a StrategyType. init must be called once with a
 * context; before it only the memory cache is used.
 */
public class RxCacheManager {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String DIR = "rxcache";
    private static final int MEMORY_ENTRIES = 64;

    private static final Gson GSON = new Gson();
    /**
     * accessOrder true lets get move an entry to the newest end; once a put brings the size to 65,
     * the least recently read or written key leaves memory while its file stays on disk.
     */
    private static final Map<String, Entry> memory = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, RxCacheManager.Entry> eldest) {
            return size() > MEMORY_ENTRIES;
        }
    };
    /**
     * Null until init, which makes file return null, so saves reach memory only and loads never
     * find anything on disk.
     */
    private static File cacheDir;

    /**
     * A stored answer: its JSON and when it was stored.
     */
    private static final class Entry {
        final String json;
        final long timestamp;

        Entry(String json, long timestamp) {
            this.json = json;
            this.timestamp = timestamp;
        }
    }

    public static synchronized void init(Context context) {
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cacheDir = dir;
    }

    /**
     * Removes every cached answer, in memory and on disk.
     */
    public static synchronized void clear2() {
        memory.clear();
        if (cacheDir != null) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Runs source under the strategy; type is the type of its items (a Class or a TypeToken's
     * type), used to read cached copies back.
     */
    public static <T> Observable<CacheResult<T>> wrapperObservable(Observable<T> source, final String key,
                                                                   final Type type, StrategyType strategy) {
        // Each remote item is saved before it is emitted, so the subscriber gets it only after
        // memory and disk hold it, with the same timestamp as stored.
        Observable<CacheResult<T>> remote = source.map(new Function<T, CacheResult<T>>() {
            @Override
            public CacheResult<T> apply(T data) {
                long now = System.currentTimeMillis();
                save(key, data, now);
                return new CacheResult<T>(DataFromType.Remote, key, data, now);
            }
        });
        switch (strategy) {
            case FIRST_REMOTE:
                // Resumes on any error, even after items came through; since those were already
                // saved, the cached copy can be the last item just received.
                return remote.onErrorResumeNext(new Function<Throwable, ObservableSource<CacheResult<T>>>() {
                    @Override
                    public ObservableSource<CacheResult<T>> apply(Throwable error) {
                        CacheResult<T> cached = load(key, type);
                        return cached != null ? Observable.just(cached) : Observable.<CacheResult<T>>error(error);
                    }
                });
            case CACHE_AND_REMOTE:
                // defer reads the cache when someone subscribes, not when the Observable is built,
                // so each subscription gets the copy current at that moment.
                return Observable.defer(new java.util.concurrent.Callable<ObservableSource<CacheResult<T>>>() {
                    @Override
                    public ObservableSource<CacheResult<T>> call() {
                        final CacheResult<T> cached = load(key, type);
                        if (cached == null) {
                            return remote;
                        }
                        // Once a cached copy was emitted, a remote error just completes the
                        // stream; a cache hit while offline gives one Cache item and then
                        // onComplete.
                        return Observable.just(cached).concatWith(remote.onErrorResumeNext(
                                Observable.<CacheResult<T>>empty()));
                    }
                });
            case ONLY_REMOTE:
            default:
                return remote;
        }
    }

    private static void save(String key, Object data, long timestamp) {
        if (key == null || data == null) return;
        String json;
        try {
            json = GSON.toJson(data);
        } catch (Exception e) {
            return;
        }
        Entry entry = new Entry(json, timestamp);
        // The LinkedHashMap is not thread-safe and the file write must not interleave with
        // readFile, so both happen under the class lock.
        synchronized (RxCacheManager.class) {
            memory.put(key, entry);
            File file = file(key);
            if (file == null) return;
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // The file holds the decimal timestamp, a newline, then the JSON; data {"a":1}
                // saved at 123 ms gives 123\n{"a":1}.
                out.write((timestamp + "\n").getBytes(UTF8));
                out.write(json.getBytes(UTF8));
            } catch (IOException e) {
                // A failed write deletes the file so a half-written entry is not read back; the
                // memory entry stays.
                file.delete();
            } finally {
                closeQuietly(out);
            }
        }
    }

    private static <T> CacheResult<T> load(String key, Type type) {
        if (key == null) return null;
        Entry entry;
        synchronized (RxCacheManager.class) {
            entry = memory.get(key);
            if (entry == null) {
                entry = readFile(key);
                // A disk hit is put back into memory so later loads of this key skip the file.
                if (entry != null) memory.put(key, entry);
            }
        }
        if (entry == null) return null;
        try {
            // type must match what was saved; Gson returning null or throwing on a mismatch makes
            // this a miss rather than an error.
            T data = GSON.fromJson(entry.json, type);
            return data == null ? null : new CacheResult<T>(DataFromType.Cache, key, data, entry.timestamp);
        } catch (Exception e) {
            return null;
        }
    }

    private static Entry readFile(String key) {
        File file = file(key);
        if (file == null || !file.isFile()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            String text = new String(bytes, 0, read, UTF8);
            int newline = text.indexOf('\n');
            if (newline < 0) return null;
            // Splitting at the first newline keeps any newlines inside the JSON; a missing newline
            // or a non-numeric timestamp makes it a miss.
            return new Entry(text.substring(newline + 1), Long.parseLong(text.substring(0, newline)));
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static File file(String key) {
        if (cacheDir == null) return null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The file name is the 32 hex digits of the key's MD5, so any key maps to a valid name
            // of fixed length.
            byte[] digest = md5.digest(key.getBytes(UTF8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (Exception e) {
            return null;
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
