package com.solrato.base.listener;

import com.solrato.base.adapter.BaseRecycleAdapter;

/**
 * Told when a binder row of a {@link BaseRecycleAdapter} enters or leaves the window, so timers
 * and the like can run only while the row is on screen.
 */
public interface AdapterListener {

    void onViewAttachedToWindow(BaseRecycleAdapter.BaseViewHolder holder);

    void onViewDetachedFromWindow(BaseRecycleAdapter.BaseViewHolder holder);
}
