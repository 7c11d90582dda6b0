/*
 * Binds goods entries into ShopItemView rows by passing each one to a single shared
 * ShopItemController. The controller starts with no page; setIpvPage stores the page here and also
 * forwards it to the controller so that later binds report to it.
 */
package com.brimevex.mall.business.goods.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.business.goods.controller.ShopItemController;
import com.brimevex.mall.business.goods.view.ShopItemView;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.report.PageReporter;

public class ShopGoodsAdapter extends BaseQuickAdapter<BaseGoodsEntity, BaseViewHolder> {
    /**
     * Shared by every row, so settings such as the mark flag and the page hold for all rows bound
     * after they change.
     */
    ShopItemController shopItemController = new ShopItemController(null);
    PageReporter ipvPage;
    public ShopGoodsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setIpvPage(PageReporter page){
        this.ipvPage = page;
        shopItemController.setPage(page);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(final BaseViewHolder holder, BaseGoodsEntity shopGoodsItem) {

        if(getItemCount()>3){
            shopItemController.setShowMark(false);
        }else {
            shopItemController.setShowMark(false);
        }
        // Each item layout's root view must be a ShopItemView, or this cast throws.
        shopItemController.bind((ShopItemView) holder.itemView, shopGoodsItem);
    }
}
