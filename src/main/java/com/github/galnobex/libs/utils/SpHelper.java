/*
 * Reads and writes single key-value pairs in one private preferences file through a process-wide
 * instance. Every call opens the file again through prefs(), which takes its context from
 * AppInitializer and falls back to AppContextStore only while AppInitializer has no application.
 * Writes go through apply(), so they return before the value reaches disk, while later reads in
 * the same process already see it.
 */
package com.github.galnobex.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.galnobex.libs.utils.app.AppInitializer;
import com.solrato.base.config.AppContextStore;

/**
 * Instance view of the app's shared preferences file, the one SpUtils and SharedPrefs write
 * ("solrato_share_data"). It opens the file through the application AppInitializer holds, so it
 * works from AppInitializer.init on, before the app has filled AppContextStore.
 */
public final class SpHelper {

    private static final SpHelper INSTANCE = new SpHelper();

    private SpHelper() {
    }

    public static SpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The context is looked up on each call instead of being cached, so an application set by a
     * later AppInitializer.init is picked up.
     */
    private SharedPreferences prefs() {
        Context context = AppInitializer.getInstance().getContext();
        if (context == null) {
            context = AppContextStore.getContext();
        }
        return context.getSharedPreferences("solrato_share_data", Context.MODE_PRIVATE);
    }

    /**
     * Gives null when the key is absent.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * get and put are aliases of getString and putString on the same file.
     */
    public String get(String key) {
        return getString(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
