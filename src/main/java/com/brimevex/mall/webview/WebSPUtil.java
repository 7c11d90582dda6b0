/*
 * Provides static string storage in the private preferences file web_sp_data, reached through the
 * context held by AppContextStore. Each call fetches the preferences afresh. Put calls write
 * through a new editor and finish it with SharedPreferencesCompat.apply, which calls the editor's
 * apply method through reflection.
 */
package com.brimevex.mall.webview;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrato.base.config.AppContextStore;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;

public class WebSPUtil {

    public static final String FILE_NAME = "web_sp_data";

    private static SharedPreferences getSharedPreferences() {
        return AppContextStore.getContext()
            .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(key, value);
        SharedPreferencesCompat.apply(edit);
    }

    /**
     * Keys and values alternate. For example, ("a","1","b","2") stores a=1 and b=2 in one edit,
     * while an empty or odd-length array writes nothing.
     */
    public static void putString(String... pairs) {
        if (pairs == null || pairs.length == 0 || pairs.length % 2 == 1) {
            return;
        }
        SharedPreferences.Editor edit = getEditor();
        for (int i = 0, length = pairs.length; i < length; i += 2) {
            edit.putString(pairs[i], pairs[i + 1]);
        }
        SharedPreferencesCompat.apply(edit);
    }

    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static boolean clear() {
        // Unlike the put methods, this commits synchronously and returns whether the write
        // succeeded.
        return getSharedPreferences().edit().clear().commit();
    }

    private static class SharedPreferencesCompat {

        /**
         * Looked up once when the holder class loads, and null if Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        public static void apply(final SharedPreferences.Editor editor) {
            try {
                if (null != sApplyMethod) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                // If invoking apply throws, the edit is committed on a new background thread
                // instead.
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
