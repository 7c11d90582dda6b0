package com.brimevex.mall.business.live.model;

import com.solrato.base.expand.IOffset;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a live room's shopping bag: the goods, how many there are in all and the offset of
 * the next page.
 */
public class LiveShoppingBoxBean implements IOffset, Serializable {
    public int total;
    public List<LiveGoodsEntity> goods;
    public String offset;

    @Override
    public String getOffset() {
        return offset;
    }
}
