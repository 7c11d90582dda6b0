package com.github.galnobex.libs.utils;

import android.content.Context;

import com.solrato.base.config.AppContextStore;
import com.solrato.base.utils.SpUtils;

/**
 * Instance view of the app's shared preferences file, the one SpUtils and SharedPrefs write
 * ("solrato_share_data"); every call goes to SpUtils.
 */
public final class SpHelper {

    private static final SpHelper INSTANCE = new SpHelper();

    private SpHelper() {
    }

    public static SpHelper getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return SpUtils.getString2(key, null);
    }

    public String getString(String key, String defaultValue) {
        return SpUtils.getString2(key, defaultValue);
    }

    public void putString(String key, String value) {
        SpUtils.putString(key, value);
    }

    public String get(String key) {
        return getString(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return SpUtils.getInt2(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SpUtils.putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return SpUtils.getLong2(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SpUtils.putLong(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return SpUtils.getBoolean2(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean contains(String key) {
        return AppContextStore.getContext().getSharedPreferences("solrato_share_data", Context.MODE_PRIVATE).contains(key);
    }

    public void putBoolean(String key, boolean value) {
        SpUtils.putBoolean(key, value);
    }

    public void remove(String key) {
        SpUtils.remove(key);
    }

    public void clear() {
        SpUtils.clear2();
    }
}
