/*
 * Wraps one brick; each instance reports the hash code of the ShortcutEntity class as its adapter
 * item type.
 */
package com.brimevex.mall.entity.Topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.business.common.response.BrickResponse;

public class ShortcutEntity implements MultiItemEntity {

    public BrickResponse.Brick brick;

    @Override
    public int getItemType() {
        return ShortcutEntity.class.hashCode();
    }
}
