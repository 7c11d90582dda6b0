package com.github.galnobex.libs.basic.router;

import android.content.Context;

/**
 * A module service (UBT reporting, location, shake feedback, dynamic resources, ...) that
 * RouterManager hands out by its type name; RouterManager calls init once, when it first hands
 * the service out.
 */
public interface RouterService {

    default void init(Context context) {
    }
}
