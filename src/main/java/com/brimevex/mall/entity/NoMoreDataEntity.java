/*
 * End-of-list item reporting fixed view type -1100, distinct from the empty placeholder's -1000.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.business.common.model.ItemModel;

/**
 * 没有更多数据的 Entity
 */
public class NoMoreDataEntity implements ItemModel {
    @Override
    public int getViewType() {
        return -1100;
    }
}
