/*
 * Lists tile-group items, pairing each BrickGroupItemView with a BrickGroupLayoutAvgItemController
 * built from this adapter's position id, layout id and page reporter.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.BrickGroupLayoutAvgItemController;
import com.brimevex.mall.business.common.model.BrickGroupConfModel;
import com.brimevex.mall.business.common.view.BrickGroupItemView;
import com.report.PageReporter;

public class BrickGroupLayoutAvgAdapter extends BaseRecycleAdapter<BrickGroupConfModel.Item> {

    private PageReporter page;
    private String posId;
    private int layoutId;

    /**
     * Both ids are read only in newController, so controllers made before this call keep the older
     * values; layoutId stays 0 until it is set.
     */
    public void setPosIdAndLayoutId(String posId,int layoutId){
        this.posId = posId;
        this.layoutId = layoutId;
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return BrickGroupItemView.newInstance(viewGroup);
    }

    @Override
    protected BaseBinder newController(int viewType) {
        BrickGroupLayoutAvgItemController c = new BrickGroupLayoutAvgItemController(posId,layoutId);
        c.setPage(page);
        return c;
    }
}
