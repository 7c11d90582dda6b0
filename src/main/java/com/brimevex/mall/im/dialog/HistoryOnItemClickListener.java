package com.brimevex.mall.im.dialog;

import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;

/**
 * A goods was picked in the browsing-history dialog.
 */
public interface HistoryOnItemClickListener {
    void onItemClick(BaseGoodsEntity goods);
}
