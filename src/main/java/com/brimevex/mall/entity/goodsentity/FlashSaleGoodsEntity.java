/*
 * A goods item for flash-sale lists. It reports view type 114 through ItemModel and carries an
 * optional promotion string.
 */
package com.brimevex.mall.entity.goodsentity;

import com.brimevex.mall.business.common.model.ItemModel;

public class FlashSaleGoodsEntity extends BaseGoodsEntity implements ItemModel {

    public String promotion;//（限时抢购接口）通过该字段是否为空判断是否是促销商品

    @Override
    public int getViewType() {
        return 114;
    }

}
