/*
 * Holds a single fixed integer id for the ic_cursor drawable.
 */
package com.solrato.resource;

public final class ResourceIds {
    public static final class DrawableIds {
        public static final int ic_cursor = 2131231155;
    }
}
