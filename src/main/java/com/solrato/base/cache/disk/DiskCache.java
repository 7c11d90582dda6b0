package com.solrato.base.cache.disk;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Keeps objects in files under the app's cache directory, one file per key in the named folder.
 * An object is stored as its class name and its JSON form, so any plain model can be kept; get
 * returns null for a missing or unreadable entry.
 */
public class DiskCache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File dir;
    private final Gson gson = new Gson();

    public DiskCache(Context context, String name) {
        this.dir = new File(context.getCacheDir(), name);
    }

    private File file(String key) {
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public synchronized void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File target = file(key);
        File temp = new File(dir, target.getName() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), UTF_8)) {
            writer.write(value.getClass().getName());
            writer.write('\n');
            writer.write(gson.toJson(value));
        } catch (Exception e) {
            temp.delete();
            return;
        }
        if (!temp.renameTo(target)) {
            temp.delete();
        }
    }

    public synchronized Object get(String key) {
        if (key == null) {
            return null;
        }
        File source = file(key);
        if (!source.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(source), UTF_8))) {
            String className = reader.readLine();
            if (className == null) {
                return null;
            }
            return gson.fromJson(reader, Class.forName(className));
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        if (key != null) {
            file(key).delete();
        }
    }
}
