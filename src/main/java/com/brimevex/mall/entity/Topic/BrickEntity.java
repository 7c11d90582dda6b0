/*
 * Pairs a position id with brick configuration; every instance reports its class's hash code as
 * the adapter item type.
 */
package com.brimevex.mall.entity.Topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.business.common.model.BrickConfModel;

public class BrickEntity implements MultiItemEntity {

    public String        posid;
    public BrickConfModel conf;

    @Override
    public int getItemType() {
        return BrickEntity.class.hashCode();
    }
}
