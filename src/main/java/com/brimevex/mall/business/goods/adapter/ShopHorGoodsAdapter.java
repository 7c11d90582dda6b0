/*
 * Binds goods entries into ShopItemView rows for a horizontal list through one ShopItemController
 * with image type 1. The controller is made on the first bind and takes the page that is set at
 * that moment.
 */
package com.brimevex.mall.business.goods.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.business.goods.controller.ShopItemController;
import com.brimevex.mall.business.goods.view.ShopItemView;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.report.PageReporter;

public class ShopHorGoodsAdapter extends BaseQuickAdapter<BaseGoodsEntity, BaseViewHolder> {
    ShopItemController shoptemController;
    /**
     * Read only once, when the controller is created; calling setIpvPage after the first bind does
     * not reach the controller.
     */
    PageReporter ipvPage;
    public ShopHorGoodsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setIpvPage(PageReporter page){
        this.ipvPage = page;
    }
    @Override
    protected void convert(BaseViewHolder holder, BaseGoodsEntity hotGoodsItem) {
        if(shoptemController==null){
            shoptemController = new ShopItemController(ipvPage);
            shoptemController.setImageType(1);
        }
        // The item layout's root must be a ShopItemView, or this cast throws.
        ShopItemView itemView = (ShopItemView) holder.itemView;
        shoptemController.bind(itemView,hotGoodsItem);
    }
}
