/*
 * Holds one tab's content plus its report position id, and returns item type 0 so the multi-type
 * list picks this row's layout.
 */
package com.brimevex.mall.business.classify.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row 0 of a tab: the tab's banner.
 */
public class ClassifyBannerEntity implements MultiItemEntity {

    /**
     * Each row entity returns its own distinct constant from getItemType.
     */
    public static final int TYPE = 0;

    public ClassifyInfoEntity classifyInfoEntity;
    public String posId;

    public ClassifyBannerEntity(ClassifyInfoEntity classifyInfoEntity, String posId) {
        this.classifyInfoEntity = classifyInfoEntity;
        this.posId = posId;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
