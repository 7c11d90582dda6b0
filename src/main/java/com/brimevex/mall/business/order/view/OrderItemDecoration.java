/*
 * Sets vertical spacing for each order-list row by its adapter view type. Type 2 gets a bottom gap
 * of twice fiveDpInPx and type 4 gets fiveDpInPx. Types 5 and -1 use the base staggered spacing,
 * and other types get zero top and bottom. Every view is reported as a staggered grid item.
 */
package com.brimevex.mall.business.order.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.brimevex.mall.business.common.view.recycleView.decoration.BaseStaggeredDecoration;
import com.brimevex.mall.utils.DisplayUtils;

public class OrderItemDecoration extends BaseStaggeredDecoration {
    BaseMultiItemQuickAdapter adapter;
    int fiveDpInPx = DisplayUtils.dpToPxDefault(5.0F);

    public OrderItemDecoration(BaseMultiItemQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemType = adapter.getItemViewType(parent.getChildAdapterPosition(view));
        // fiveDpInPx comes from DisplayUtils.dpToPxDefault(5.0F); if that gives 15, a type-2 row
        // gets a bottom gap of 30 and a type-4 row 15.
        if (itemType == 2) {
            outRect.bottom = 2 * fiveDpInPx;
        } else if (itemType == 4) {
            outRect.bottom = fiveDpInPx;
        } else if(itemType == 5
                || itemType == -1){
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }

    @Override
    public boolean isStaggeredGridItem(View view) {
        return true;
    }
}
