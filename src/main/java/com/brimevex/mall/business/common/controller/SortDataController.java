/*
 * Copies an entity's sort and price-sort values into a sort view, and gives that view the click
 * listener if one was set before binding.
 */
package com.brimevex.mall.business.common.controller;

import com.solrato.base.binding.ViewBinder;
import com.brimevex.mall.business.channel.view.SortDataView;
import com.brimevex.mall.entity.SortDataEntity;

public class SortDataController extends ViewBinder<SortDataView, SortDataEntity> {

    /**
     * Stored until bind runs, so setting it later does not reach views that were already bound.
     */
    private SortDataView.OnSortClickListener onSortClickListener;

    public void setOnSortClickListener(SortDataView.OnSortClickListener listener) {
        this.onSortClickListener = listener;
    }

    @Override
    public void bind(SortDataView sortDataView, SortDataEntity sortDataEntity) {
        // If either argument is null, the view is left untouched.
        if (sortDataView != null && sortDataEntity != null) {
            sortDataView.setSortValue(sortDataEntity.sort, sortDataEntity.sortPriceType);
            // A null listener leaves any listener the view already has in place.
            if (onSortClickListener != null) {
                sortDataView.setOnSortClickListener(onSortClickListener);
            }
        }
    }

}
