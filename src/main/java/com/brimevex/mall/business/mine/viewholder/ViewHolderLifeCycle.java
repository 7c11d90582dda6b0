package com.brimevex.mall.business.mine.viewholder;

import com.brimevex.mall.business.mine.MineItem;

/**
 * Receives the RecyclerView lifecycle of a personal-center view holder (its controller).
 */
public interface ViewHolderLifeCycle {

    void onCreateViewHolder();

    void onBindViewHolder(MineItem item);

    void onBindViewHolder(MineItem item, int position);

    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();
}
