package com.obvelia.base.expand.adapter;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

/**
 * One row kind of a multi-type list: its layout, which items it takes and how it binds them.
 */
public abstract class AdapterDelegate<T> implements ItemViewDelegate<T> {
}
