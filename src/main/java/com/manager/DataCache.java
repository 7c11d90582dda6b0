/*
 * Keeps values by string key in a memory map backed by files under the app's cache directory,
 * behind one shared instance whose public methods all synchronize on it. put writes a Serializable
 * value to a per-key .ser file through a temp file and a rename; for any other value, or when that
 * write fails, it hands the value to a DiskCache in a sibling directory, and it deletes the copy
 * in the other store so a key lives in one place. getValue tries memory, then the .ser file, then
 * the DiskCache, and copies any disk hit back into memory. remove clears all three.
 */
package com.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brimevex.mall.app.MainApp;
import com.solrato.base.cache.disk.DiskCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Page data kept for the next launch (home tabs, bricks, navigation). Values are held in memory
 * and written to the cache directory: Serializable values as serialized objects, others as JSON.
 * Reads come from memory first, then from disk.
 */
public final class DataCache {

    private static final DataCache INSTANCE = new DataCache();
    private static final String DIR = "mt_data_cache";

    /**
     * Holds every value put or read in this process; entries leave it only through remove, which
     * put also reaches when given a null value.
     */
    private final Map<String, Object> memory = new HashMap<>();
    /**
     * Created on first use by json(), so MainApp's context is first needed only when a disk store
     * is touched.
     */
    private DiskCache jsonCache;

    private DataCache() {
    }

    public static DataCache getInstance() {
        return INSTANCE;
    }

    /**
     * A null value removes the entry.
     */
    public synchronized void put(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        File file = serializedFile(key);
        if (value instanceof Serializable) {
            // On success the DiskCache copy is removed so a later read cannot find an older JSON
            // value for the key; on failure control falls through to the JSON store.
            if (writeSerialized(file, (Serializable) value)) {
                json().remove(key);
                return;
            }
        }
        // Deletes any older .ser file, which getValue reads before the JSON store and would
        // otherwise return instead of this value.
        file.delete();
        json().put(key, value);
    }

    /**
     * The kept value, or null.
     */
    public synchronized Serializable get(String key) {
        Object value = getValue(key);
        return value instanceof Serializable ? (Serializable) value : null;
    }

    /**
     * The kept value of any type, or null.
     */
    public synchronized Object getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object value = memory.get(key);
        if (value != null) {
            return value;
        }
        // A missing or unreadable .ser file yields null here, and the lookup falls through to the
        // DiskCache.
        value = readSerialized(serializedFile(key));
        if (value == null) {
            value = json().get(key);
        }
        if (value != null) {
            memory.put(key, value);
        }
        return value;
    }

    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        memory.remove(key);
        serializedFile(key).delete();
        json().remove(key);
    }

    private DiskCache json() {
        if (jsonCache == null) {
            jsonCache = new DiskCache(context(), DIR + "_json");
        }
        return jsonCache;
    }

    private static Context context() {
        return MainApp.getContext();
    }

    private static File serializedFile(String key) {
        File dir = new File(context().getCacheDir(), DIR);
        // Every character other than a letter, digit, underscore, dot or hyphen becomes an
        // underscore, e.g. key "home/tab 1" gives file "home_tab_1.ser".
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_") + ".ser");
    }

    private static boolean writeSerialized(File file, Serializable value) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Writing to a .tmp file first means a write that throws leaves any earlier .ser file as
        // it was instead of half-written.
        File temp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            out.writeObject(value);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            return false;
        }
        return true;
    }

    private static Object readSerialized(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
