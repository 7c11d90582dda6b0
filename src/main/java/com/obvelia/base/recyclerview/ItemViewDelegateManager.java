/*
 * Looks up an item view delegate stored in a sparse array under an integer key.
 */
package com.obvelia.base.recyclerview;

import android.support.v4.util.SparseArrayCompat;

public class ItemViewDelegateManager<T> {
    SparseArrayCompat<ItemViewDelegate<T>> delegates;

    public ItemViewDelegate getItemViewDelegate(int position) {
        return delegates.get(position);
    }
}
