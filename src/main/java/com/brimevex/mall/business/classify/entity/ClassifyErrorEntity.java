package com.brimevex.mall.business.classify.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The only row of a tab whose content failed to load; its retry button loads it again.
 */
public class ClassifyErrorEntity implements MultiItemEntity {

    public static final int TYPE = 6;

    @Override
    public int getItemType() {
        return TYPE;
    }
}
