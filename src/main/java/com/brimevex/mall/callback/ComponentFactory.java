/*
 * Creates an object of caller-chosen type from a context and class name.
 */
package com.brimevex.mall.callback;

import android.content.Context;

public interface ComponentFactory {
    <T> T create(Context context, String className);
}
