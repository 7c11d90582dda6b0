// Stand-in for base-rvadapter (zhy): one item type of a MultiItemTypeAdapter (its layout, which items it takes,
// how it binds them).
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> extends a_2<T> {
}
