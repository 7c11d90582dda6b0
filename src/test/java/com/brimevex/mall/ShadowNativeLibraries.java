package com.brimevex.mall;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of native code. The app loads MMKV's Android native libraries (.so) through
 * ReLinker in MtApplication.attachBaseContext; Robolectric runs on the JVM, where no Android native
 * library can load. On this host the load is a no-op and MMKV's native initialisation does
 * nothing (nothing else in the app calls MMKV). Registered for every test in robolectric.properties.
 */
public class ShadowNativeLibraries {

    @Implements(ReLinker.class)
    public static class ShadowReLinker {
        @Implementation
        public static void loadLibrary(Context context, String library) {
        }
    }

    @Implements(MMKV.class)
    public static class ShadowMMKV {
        @Implementation
        protected static void jniInitialize(String rootDir, String cacheDir, int logLevel) {
        }
    }
}
