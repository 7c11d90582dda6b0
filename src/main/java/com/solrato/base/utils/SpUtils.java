/*
 * Static access to one private SharedPreferences file, with typed getters and setters, removal,
 * clearing, and lists stored as Gson JSON. Single-value writes go through EditorCompat, which
 * calls apply by reflection and, if that call throws, commits on a background thread. List writes
 * and clear2 commit synchronously. Getters return the caller's default when a key is absent, and
 * each get and get2 pair behaves the same.
 */
package com.solrato.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solrato.base.config.AppContextStore;
import com.brimevex.mall.utils.AppLogger;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class SpUtils {

    /**
     * Fetched on every call rather than cached, and it needs AppContextStore to already hold a
     * context.
     */
    private static SharedPreferences getPrefs() {
        return AppContextStore.getContext().getSharedPreferences("solrato_share_data", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        EditorCompat.applyOrCommit(editor);
    }

    public static String getString2(String key, String defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getString(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getInt2(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        EditorCompat.applyOrCommit(editor);
    }

    public static int getInt2(String key, int defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        EditorCompat.applyOrCommit(editor);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        EditorCompat.applyOrCommit(editor);
    }

    public static long getLong2(String key, long defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong(key, defaultValue);
    }


    public static void remove(String key) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }


    public static void clear2() {
        SharedPreferences.Editor editor = getEditor();
        // Removes every key in the file and commits synchronously.
        editor.clear().commit();
    }

    public static <T> void putList(final String key, List<T> objects) {
        // A null or empty list is not written, so any list already stored under the key stays in
        // place.
        if (objects == null || objects.size() <= 0) {
            return;
        }
        SharedPreferences.Editor mEditor = getEditor();
        Gson gson = new Gson();
        try {
            mEditor.putString(key, gson.toJson(objects));
            // commit blocks until the write finishes, unlike the single-value setters.
            mEditor.commit();
        } catch (Exception e) {
            AppLogger.debug(e.getMessage());
        }

    }

    /**
     * 反序列化
     */
    public static <T> List<T> getList(String key, Type type) {
        SharedPreferences prefs = getPrefs();
        List<T> list = new ArrayList<>();
        // An absent key yields an empty list.
        String value = prefs.getString(key, null);
        if (value == null) {
            return list;
        }
        Gson gson = new Gson();
        try {
            // If parsing throws, the empty list created above is returned instead.
            list = gson.fromJson(value, type);
        } catch (Exception e) {
            AppLogger.debug(e.getMessage());
        }
        return list;
    }

    /**
     * 缓存编辑工具类
     */
    private static class EditorCompat {

        /**
         * Looked up once when the class loads; it is null if Editor has no apply method.
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignore) {
                return null;
            }
        }

        public static void applyOrCommit(final SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply returns at once and writes in the background.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception ignore) {
                // Only a failing invoke reaches this point; the commit then runs on a new
                // single-thread executor so the caller is not blocked.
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
