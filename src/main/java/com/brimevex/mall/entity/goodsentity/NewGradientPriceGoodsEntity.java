/*
 * A goods item that does not implement ItemModel and instead keeps a mutable viewType, chosen from
 * three constants.
 */
package com.brimevex.mall.entity.goodsentity;

public class NewGradientPriceGoodsEntity extends BaseGoodsEntity{

    public static final int VIEW_TYPE_GOODS = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    /**
     * Defaults to 0, which equals VIEW_TYPE_GOODS, until it is assigned.
     */
    public int viewType;


}
