/*
 * Holds a topic goods response whose data carries the goods list and paging fields, reporting the
 * class's hash code as its item type.
 */
package com.brimevex.mall.entity.Topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题 list 商品
 */
public class ListEntity extends BaseResponse2 implements MultiItemEntity {
    public Data data;

    @Override
    public int getItemType() {
        return ListEntity.class.hashCode();
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing ListEntity.
     */
    public class Data implements Serializable {
        public String opts;
        public List<GeneralGoodsEntity> goods;
        public String offset;
        /** Paging context sent back with the next page request. */
        public String ctx;
    }
}
