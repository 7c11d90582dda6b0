package com.brimevex.mall.business.classify.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The only row of a tab without content.
 */
public class ClassifyEmptyEntity implements MultiItemEntity {

    public static final int TYPE = 5;

    @Override
    public int getItemType() {
        return TYPE;
    }
}
