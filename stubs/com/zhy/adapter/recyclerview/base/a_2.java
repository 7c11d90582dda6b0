// Stand-in for base-rvadapter (zhy): ItemViewDelegate under the shrunk name some callers use; it carries the
// delegate's methods, ItemViewDelegate extends it.
package com.zhy.adapter.recyclerview.base;

public interface a_2<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
