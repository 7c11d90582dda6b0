/*
 * Holds one group of a tab plus its report position id, and returns item type 1 so the multi-type
 * list picks this row's layout.
 */
package com.brimevex.mall.business.classify.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group's title row, full width.
 */
public class ClassifyTitleEntity implements MultiItemEntity {

    /**
     * Distinct from the other row types, e.g. banner 0 and goods 2.
     */
    public static final int TYPE = 1;

    public ClassifyInfoEntity.ClassifyItem classifyItem;
    public String posId;

    public ClassifyTitleEntity(ClassifyInfoEntity.ClassifyItem classifyItem, String posId) {
        this.classifyItem = classifyItem;
        this.posId = posId;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
