package com.brimevex.mall.utils;

/**
 * Hands a downloaded APK to the system installer; see {@link com.brimevex.mall.util.ApkInstaller}.
 */
public class ApkInstaller extends com.brimevex.mall.util.ApkInstaller {
}
