/*
 * A goods item that reports the fixed view type 103 through ItemModel. GeneralGoodsEntity returns
 * the same value.
 */
package com.brimevex.mall.entity.goodsentity;

import com.brimevex.mall.business.common.model.ItemModel;

public class ChannelListGoodsEntity extends BaseGoodsEntity implements ItemModel{


    @Override
    public int getViewType() {
        return 103;
    }
}
