/*
 * Draws the end-of-list row of the new-goods list. It claims only items whose viewType is
 * VIEW_TYPE_EMPTY and fills the text_footer_view layout's text with a centered message.
 */
package com.brimevex.mall.business.channel.newgoods.itemdelegate;

import android.view.Gravity;
import android.widget.TextView;

import com.brimevex.mall.R;
import com.brimevex.mall.entity.goodsentity.NewGradientPriceGoodsEntity;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * The row after the last goods of a series: "没有更多了".
 */
public class NewGoodsEmptyDelegate implements ItemViewDelegate<NewGradientPriceGoodsEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.text_footer_view;
    }

    @Override
    public boolean isForViewType(NewGradientPriceGoodsEntity item, int position) {
        // A null item is never claimed, so another delegate has to take it.
        return item != null && item.viewType == NewGradientPriceGoodsEntity.VIEW_TYPE_EMPTY;
    }

    @Override
    public void convert(ViewHolder holder, NewGradientPriceGoodsEntity item, int position) {
        TextView text = holder.itemView.findViewById(R.id.textView);
        // If the layout has no textView, the row stays as inflated instead of failing.
        if (text != null) {
            text.setGravity(Gravity.CENTER);
            text.setText("没有更多了");
        }
    }
}
