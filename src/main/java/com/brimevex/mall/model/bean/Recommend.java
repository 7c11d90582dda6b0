package com.brimevex.mall.model.bean;

import com.solrato.base.expand.IOffset;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;

import java.util.List;

/**
 * One page of recommended goods; offset is exposed through IOffset.
 */
public class Recommend implements IOffset {
    public String title;
    public String offset;
    /** Paging context sent back with the next page request. */
    public String ctx;
    public List<GeneralGoodsEntity> items;


    @Override
    public String getOffset() {
        return offset;
    }
}
