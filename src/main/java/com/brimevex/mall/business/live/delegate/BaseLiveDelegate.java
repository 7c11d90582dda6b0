/*
 * Base for live goods row delegates. A subclass declares its view type, and rows whose item type
 * matches are routed to it. The layout is chosen from that type, and the item's payload is cast
 * and handed to the subclass bind.
 */
package com.brimevex.mall.business.live.delegate;

import com.brimevex.mall.R;
import com.brimevex.mall.business.live.model.LiveBaseItem;
import com.brimevex.mall.utils.LogUtils;
import com.obvelia.base.expand.adapter.ReportItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Picks the layout by item type and hands the item's data to {@link #bind}.
 */

public abstract class BaseLiveDelegate<T>
        extends ReportItemViewDelegate<LiveBaseItem> {



    @Override
    public int getItemViewLayoutId() {
        int res = 0;
        // Type 1 uses the list layout and type 2 the card layout. Any other type returns 0.
        switch (getItemViewType()) {
            case 1:
                res = R.layout.item_live_goods;
                break;
            case 2:
                res = R.layout.item_live_goods_card;
                break;
        }
        return res;
    }

    @Override
    public boolean isForViewType(LiveBaseItem item, int position) {
        return item.type == getItemViewType();
    }

    @Override
    public void convert(ViewHolder holder, LiveBaseItem item, int position) {
        if (item != null) {
            try {
                // The cast is unchecked, so a payload of the wrong class fails inside bind. That
                // error, like any other thrown while binding, is only logged by its message,
                // leaving the row partly bound.
                bind(holder, (T) item.data, position);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }


    public abstract void bind(ViewHolder holder, T data, int position);

    public abstract int getItemViewType();
}
