/*
 * Looks up an item delegate by view type; a type that was never put gives null.
 */
package com.obvelia.base.recyclerview;

import android.support.v4.util.SparseArrayCompat;

/**
 * <pre>
 *     desc   : 管理全部的 delegate
 * </pre>
 */

public class ItemDelegateManager<T> {

    SparseArrayCompat<ItemViewDelegate<T>> delegates;

    public ItemViewDelegate getDelegate(int viewType) {
        return delegates.get(viewType);
    }
}
