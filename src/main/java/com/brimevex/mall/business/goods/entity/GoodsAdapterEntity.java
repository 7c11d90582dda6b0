/*
 * Plain BaseItem holder for the data a goods-detail list item may carry. It holds shop info, two
 * ReactBeans, goods details, a SKU string, a select-click listener and discount info. Nothing is
 * initialized here, so every field starts out null until a caller sets it.
 */
package com.brimevex.mall.business.goods.entity;

import com.solrato.base.binder.BaseItem;
import com.brimevex.mall.business.goods.listener.OnClickSelectListener;
import com.brimevex.mall.business.goods.response.GoodsDiscountResponse;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.obvelia.base.view.react.ReactBean;

public class GoodsAdapterEntity implements BaseItem {
    public ShopInfoEntity shopInfoEntity;
    public ReactBean reactBean;
    public ReactBean guideReactBean;
    public GoodsDetailsEntity goodsDetailsEntity;
    public String skuInfo;
    public OnClickSelectListener onClickSelectListener;
    public GoodsDiscountResponse.GoodsDiscountInfo goodsDiscountInfo;
}
