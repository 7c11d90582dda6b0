/*
 * A goods item that reports the fixed view type 111 through ItemModel.
 */
package com.brimevex.mall.entity.goodsentity;

import com.brimevex.mall.business.common.model.ItemModel;

public class GradientPriceGoodsEntity extends BaseGoodsEntity implements ItemModel{


    @Override
    public int getViewType() {
        return 111;
    }
}
