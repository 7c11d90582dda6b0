/*
 * Horizontal counterpart of the tile list: each BrickConfModel item gets a BrickHorizontalItemView
 * and a BrickHorizontalItemController holding this adapter's reference position id and page
 * reporter.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.BrickHorizontalItemController;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.view.BrickHorizontalItemView;
import com.report.PageReporter;

/**
 * @描述 瓦片通用横向Adapter
 **/
public class BrickHorizontalAdapter extends BaseRecycleAdapter<BrickConfModel.Item> {

    private PageReporter page;
    private String refPosId;

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setRefPosId(String refPosId) {
        this.refPosId = refPosId;
    }

    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return BrickHorizontalItemView.newInstance(viewGroup);
    }

    @Override
    protected BaseBinder newController(int viewType) {
        // refPosId goes to the constructor and page to the setter when the controller is made. If
        // setRefPosId was never called, null is passed on unchanged.
        BrickHorizontalItemController c = new BrickHorizontalItemController(refPosId);
        c.setPage(page);
        return c;
    }
}
