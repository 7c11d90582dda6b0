/*
 * Lists tiered-price goods. getItem writes the adapter's position and sale status onto each entity
 * as it is read. Each GradientPriceItemController is built with the reference position id and
 * given the page reporter. Both paths read the fields at call time, so the setters affect later
 * reads and only controllers created afterward.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.GradientPriceItemController;
import com.brimevex.mall.business.common.view.GradientPriceItemView;
import com.brimevex.mall.entity.goodsentity.GradientPriceGoodsEntity;
import com.report.PageReporter;

/**
 * @描述 阶梯商品adapter
 **/
public class GradientPriceItemAdapter extends BaseRecycleAdapter<GradientPriceGoodsEntity> {

    private PageReporter page;
    private int pos;
    private String refPosId;
    private int saleStatus;

    public void setParam(PageReporter page, String refPosId) {
        this.page = page;
        this.refPosId = refPosId;
    }

    public void setPosition(int pos) {
        this.pos = pos;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return GradientPriceItemView.newInstance(viewGroup);
    }

    @Override
    public GradientPriceGoodsEntity getItem(int position) {
        GradientPriceGoodsEntity entity = super.getItem(position);
        // Every entity gets the same adapter-level pos, not its own row index; both fields are 0
        // until set.
        entity.position = pos;
        entity.saleStatus = saleStatus;
        return entity;
    }

    @Override
    protected BaseBinder newController(int index) {
        GradientPriceItemController c = new GradientPriceItemController(refPosId);
        c.setPage(page);
        return c;
    }
}
