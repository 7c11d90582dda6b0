/*
 * Wraps a StaggeredGridItemView as the holder of one recommended goods card; getInstance builds it
 * fresh, and the holder reports that it does not span the full grid width.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.common.view.StaggeredGridItemView;

/**
 * Holder of one recommended goods card; cards sit two to a row.
 */
public class GoodsHolder extends BaseMineViewHolder<StaggeredGridItemView> {

    public GoodsHolder(@NonNull StaggeredGridItemView itemView) {
        super(itemView);
    }

    public static GoodsHolder getInstance(Context context) {
        return new GoodsHolder(StaggeredGridItemView.newInstance(context));
    }

    /**
     * Returning false keeps the card inside a single column.
     */
    @Override
    public boolean isFullSpan() {
        return false;
    }
}
