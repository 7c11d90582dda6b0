/*
 * A goods item that reports view type 103, the same as ChannelListGoodsEntity, and carries
 * optional top and tail header/footer data plus a type label.
 */
package com.brimevex.mall.entity.goodsentity;

import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.response.GoodsListResponse;

public class GeneralGoodsEntity extends BaseGoodsEntity implements ItemModel{

    public GoodsListResponse.HeaderFooter top;
    public GoodsListResponse.HeaderFooter tail;
    /**
     * Starts as "waterfall" for every new instance and keeps that value unless something assigns
     * it after construction.
     */
    public String type="waterfall";


    @Override
    public int getViewType() {
        return 103;
    }
}
