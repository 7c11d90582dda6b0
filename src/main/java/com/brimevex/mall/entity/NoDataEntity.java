/*
 * Placeholder list item for an empty list, reporting fixed view type -1000.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.business.common.model.ItemModel;

/**
 * 没有数据时的占位 Entity
 */

public class NoDataEntity implements ItemModel {
    @Override
    public int getViewType() {
        return -1000;
    }
}
