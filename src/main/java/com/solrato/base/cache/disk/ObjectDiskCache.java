package com.solrato.base.cache.disk;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The older name of {@link DiskCache}. Opening it makes the cache folder, and fails with an
 * IOException when the folder can not be made.
 */
public class ObjectDiskCache extends DiskCache {

    public ObjectDiskCache(Context context, String name) throws IOException {
        super(context, name);
        File dir = new File(context.getCacheDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not open disk cache " + dir);
        }
    }
}
