/*
 * Reads and writes single values in one private preferences file, obtained through the app-wide
 * context on every call. Each write opens its own editor, sets one key and hands the editor to
 * EditorCompat. EditorCompat looks up Editor.apply by reflection once and invokes it; if that
 * invocation throws, the write is committed on a background thread instead. Getters return the
 * given default when the key is absent.
 */
package com.solrato.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrato.base.env.AppContext;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;

/**
 * All values live in one private preferences file, "solrato_share_data".
 */
public class SharedPrefs {

    /**
     * Looked up on each call rather than cached; the platform keeps one SharedPreferences instance
     * per file name, so repeated lookups are cheap.
     */
    private static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("solrato_share_data", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

    public static void putString(String name, String value) {
        final SharedPreferences.Editor editor = edit2();
        editor.putString(name, value);
        EditorCompat.apply(editor);
    }

    public static String getString2(String name, String defaultValue) {
        return getPrefs().getString(name, defaultValue);
    }

    public static void putInt(String name, int value) {
        final SharedPreferences.Editor editor = edit2();
        editor.putInt(name, value);
        EditorCompat.apply(editor);
    }

    public static int getInt2(String name, int defaultValue) {
        return getPrefs().getInt(name, defaultValue);
    }

    public static void putBoolean(String name, boolean value) {
        final SharedPreferences.Editor editor = edit2();
        editor.putBoolean(name, value);
        EditorCompat.apply(editor);
    }

    public static boolean getBoolean2(String name, boolean defaultValue) {
        return getPrefs().getBoolean(name, defaultValue);
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        return getBoolean2(name, defaultValue);
    }

    public static void putLong(String name, long value) {
        final SharedPreferences.Editor editor = edit2();
        editor.putLong(name, value);
        EditorCompat.apply(editor);
    }

    public static long getLong2(String name, long defaultValue) {
        return getPrefs().getLong(name, defaultValue);
    }

    public static void remove(String key) {
        final SharedPreferences.Editor editor = edit2();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    private static class EditorCompat {
        /**
         * Resolved once, when EditorCompat is first used; stays null if Editor has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * Callers do not learn whether the write succeeded, and the disk write finishes after this
         * returns.
         */
        public static void apply(final SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                // apply failed: commit on a background thread instead
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        editor.commit();
                    }
                });
            }
        }
    }
}
