/*
 * Vertical list of flash-sale goods, bound by FlashSaleItemController with this adapter's page
 * reporter. getItem stamps each entity with a position id before returning it.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.FlashSaleItemController;
import com.brimevex.mall.business.common.view.FlashSaleItemView;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.report.PageReporter;

public class FlashSaleItemAdapter extends BaseRecycleAdapter<FlashSaleGoodsEntity> {

    private String refPosId;
    private PageReporter page;
    /**
     * Suffix for the position id. It starts at 1 and applies to all items alike, not per row.
     */
    private int index = 1;

    public void setIndex(int index){
        this.index = index;
    }

    public void setParams(PageReporter page, String refPosId) {
        this.refPosId = refPosId;
        this.page = page;
    }

    @Override
    public FlashSaleGoodsEntity getItem(int position) {
        FlashSaleGoodsEntity entity = super.getItem(position);
        // Null entities are returned untouched. For the rest, refPosId "x" with index 2 gives
        // "x.2", and an unset refPosId gives an empty id.
        if (entity != null) {
            entity.posid = refPosId == null ? "" : refPosId + "." + index;
        }
        return entity;
    }

    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return FlashSaleItemView.newInstance(viewGroup);
    }

    @Override
    protected BaseBinder newController(int viewType) {
        FlashSaleItemController c = new FlashSaleItemController();
        c.setPage(page);
        return c;
    }
}
