package com.brimevex.mall;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part of ARouter's route discovery. On a device, ARouter.init lists the classes of a
 * package (the route index classes that arouter-compiler generates, in
 * com.alibaba.android.arouter.routes) by reading the APK's dex files. Robolectric runs the app from
 * .class files, so there is no dex file to read and that listing comes back empty. This lists the
 * same package on the class path instead; ARouter then loads what it finds as it does on a device.
 * Registered for every test in robolectric.properties.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        String dir = packageName.replace('.', '/');
        Enumeration<URL> roots = ClassUtils.class.getClassLoader().getResources(dir);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                File[] files;
                try {
                    files = new File(root.toURI()).listFiles();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    addClassName(classNames, packageName, file.getName());
                }
            } else if ("jar".equals(root.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(dir + "/") && name.indexOf('/', dir.length() + 1) < 0) {
                            addClassName(classNames, packageName, name.substring(dir.length() + 1));
                        }
                    }
                }
            }
        }
        return classNames;
    }

    private static void addClassName(Set<String> classNames, String packageName, String fileName) {
        if (fileName.endsWith(".class")) {
            classNames.add(packageName + "." + fileName.substring(0, fileName.length() - ".class".length()));
        }
    }
}
