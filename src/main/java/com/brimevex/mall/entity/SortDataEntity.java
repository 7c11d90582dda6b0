/*
 * Holds a sort key preset to SORT_DEF and a price sort type, and always reports view type -3000.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.business.common.model.ItemModel;

public class SortDataEntity implements ItemModel {
    public static final String SORT_DEF = "default";//默认排序

    public String sort = SORT_DEF;
    public int sortPriceType;

    @Override
    public int getViewType() {
        return -3000;
    }
}
