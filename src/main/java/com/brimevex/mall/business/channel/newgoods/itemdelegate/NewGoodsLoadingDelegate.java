/*
 * Draws the loading row at the end of the new-goods list. It claims only items whose viewType is
 * VIEW_TYPE_LOADING and shows the bear image in the view_loading_common layout's loading_iv.
 */
package com.brimevex.mall.business.channel.newgoods.itemdelegate;

import android.widget.ImageView;

import com.brimevex.mall.R;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.goodsentity.NewGradientPriceGoodsEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * The row shown at the end of the new-goods list while its next page loads: the loading bear.
 */
public class NewGoodsLoadingDelegate implements ItemViewDelegate<NewGradientPriceGoodsEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.view_loading_common;
    }

    @Override
    public boolean isForViewType(NewGradientPriceGoodsEntity item, int position) {
        // Null items are not claimed; only the loading view type matches.
        return item != null && item.viewType == NewGradientPriceGoodsEntity.VIEW_TYPE_LOADING;
    }

    @Override
    public void convert(ViewHolder holder, NewGradientPriceGoodsEntity item, int position) {
        ImageView loading = holder.itemView.findViewById(R.id.loading_iv);
        // If the layout lacks loading_iv, nothing is drawn, which avoids a null image target.
        if (loading != null) {
            ImageLoader.getInstance().displayResource(holder.itemView.getContext(), AppResources.mipmap.ic_bear, loading);
        }
    }
}
