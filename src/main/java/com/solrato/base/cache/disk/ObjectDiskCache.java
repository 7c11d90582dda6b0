package com.solrato.base.cache.disk;

import android.content.Context;

/**
 * The older name of {@link DiskCache}.
 */
public class ObjectDiskCache extends DiskCache {

    public ObjectDiskCache(Context context, String name) {
        super(context, name);
    }
}
