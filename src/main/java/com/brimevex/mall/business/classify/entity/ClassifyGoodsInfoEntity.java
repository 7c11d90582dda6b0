package com.brimevex.mall.business.classify.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One goods category of a group: a cell of the three-column grid.
 */
public class ClassifyGoodsInfoEntity implements MultiItemEntity {

    public static final int TYPE = 2;

    public ClassifyInfoEntity.ClassifyGoodsInfo classifyGoodsInfo;
    public String posId;

    public ClassifyGoodsInfoEntity(ClassifyInfoEntity.ClassifyGoodsInfo classifyGoodsInfo, String posId) {
        this.classifyGoodsInfo = classifyGoodsInfo;
        this.posId = posId;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
