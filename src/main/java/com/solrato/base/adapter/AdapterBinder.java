package com.solrato.base.adapter;

/**
 * Told whether the list is scrolling, so it can hold back work until the list settles.
 */
public interface AdapterBinder {

    void setScrolling(boolean scrolling);
}
