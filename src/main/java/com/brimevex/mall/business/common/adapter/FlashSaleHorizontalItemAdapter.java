/*
 * Horizontal list of flash-sale goods. Before getItem hands out an entity, it stamps it with the
 * adapter-wide sale status, the adapter's own position and a position id built from these.
 * Controllers receive only the page reporter, so these entity fields carry the rest of the
 * context.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.FlashSaleHorizontalItemController;
import com.brimevex.mall.business.common.view.FlashSaleHorizontalItemView;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.report.PageReporter;

/**
 * @描述 限时抢购横向商品Adapter
 **/
public class FlashSaleHorizontalItemAdapter extends BaseRecycleAdapter<FlashSaleGoodsEntity> {

    private int pos;
    private String refPosId;
    private PageReporter page;
    private int saleStatus;

    public void setParam(PageReporter page, String refPosId) {
        this.refPosId = refPosId;
        this.page = page;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setPosition(int pos) {
        this.pos = pos;
    }

    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return FlashSaleHorizontalItemView.newInstance(viewGroup);
    }

    @Override
    public FlashSaleGoodsEntity getItem(int position) {
        FlashSaleGoodsEntity entity = super.getItem(position);
        entity.saleStatus = saleStatus;
        entity.position = pos;
        // The id joins refPosId with the adapter-level pos, not the row index, so every item in
        // one adapter shares it. For example, refPosId "a" with pos 3 gives "a.3", and a null
        // refPosId gives an empty string.
        entity.posid = refPosId == null ? "" : refPosId + "." + pos;
        return entity;
    }

    @Override
    protected BaseBinder newController(int viewType) {
        FlashSaleHorizontalItemController c = new FlashSaleHorizontalItemController();
        c.setPage(page);
        return c;
    }

}
