/*
 * Wraps one brick; every instance reports the hash code of the BrickGroupEntity class as its
 * adapter item type.
 */
package com.brimevex.mall.entity.Topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.business.common.response.BrickResponse;

public class BrickGroupEntity implements MultiItemEntity {

    public BrickResponse.Brick brick;

    @Override
    public int getItemType() {
        return BrickGroupEntity.class.hashCode();
    }
}
