/*
 * Shared base for the find-similar list's item delegates: each subclass reports one view type
 * number, and this class turns that number into a layout, claims the SimilarItem entries whose
 * type equals it, and on binding casts the item's data to the subclass's type T before handing it
 * to bind. Types 1, 2 and 3 map to the goods detail, title and staggered goods layouts.
 */
package com.brimevex.mall.business.findsimilar.itemdelegate;

import com.brimevex.mall.R;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.findsimilar.model.SimilarItem;
import com.brimevex.mall.utils.AppLogger;
import com.obvelia.base.expand.adapter.AdapterDelegate;
import com.zhy.adapter.recyclerview.utils.WrapperUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public abstract class BaseSimilarDelegate<T> extends AdapterDelegate<SimilarItem> {
    public abstract int getItemViewType();

    @Override
    public int getItemViewLayoutId() {
        // Stays 0 for any type outside 1 to 3, so a subclass returning another number gets no
        // layout id.
        int l=0;
        // 1: goods detail, 2: title, 3: recommended goods in the staggered grid
        switch (getItemViewType()){
            case 1:
                l = R.layout.findsimilar_goods_item_view;
                break;
            case 2:
                l = R.layout.item_car_recommend_title;
                break;
            case 3:
                l = StaggeredGridItemView.getStaggerGoodsLayoutId();
                break;
        }
        return l;
    }

    @Override
    public boolean isForViewType(SimilarItem item, int position) {
        // The number must match the one SimilarDataTransform writes into the item, since selection
        // compares nothing but the type.
        return item.type == getItemViewType();
    }

    @Override
    public void convert(ViewHolder holder, SimilarItem itemEntity, int position) {
        // every item except the staggered goods spans the full row
        if (getItemViewType() != 3){
            WrapperUtils.setFullSpan(holder);
        }
        // A null item skips binding but still receives the span setting above.
        if (itemEntity != null){
            try{
                // The cast is unchecked; if data is not a T, the ClassCastException is raised when
                // the subclass's bind receives it, inside this try, so it is only logged and the
                // row stays unbound.
                bind(holder, (T) itemEntity.data, position);
            }catch (Exception e){
                AppLogger.error(e.getMessage());
            }
        }
    }
    /**
     * Receives the item's data as T, which may be null when the item was built without data.
     */
    public abstract void bind(final ViewHolder holder, T data, final int position);
}
