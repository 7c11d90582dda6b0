/*
 * Contract for one kind of list item: its layout, binding, and attach and detach callbacks.
 */
package com.obvelia.base.recyclerview;

public interface ItemViewDelegate<T> {

    int getLayoutId();

    void convert(ViewHolder holder, T t, int position);

    void onViewAttached(ViewHolder holder, T item, int position);

    void onViewDetached(ViewHolder holder, T item, int position);
}
