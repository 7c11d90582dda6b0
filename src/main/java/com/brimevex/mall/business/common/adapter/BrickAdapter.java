/*
 * Lists tile items from a BrickConfModel, giving each row a BrickItemView and a
 * BrickItemController. Each controller carries this adapter's page reporter and reference position
 * id. Both values are copied into a controller when it is made, so setPage and setRefPosId must
 * run before rows are created for those controllers to see them.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.BrickItemController;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.view.BrickItemView;
import com.report.PageReporter;

/**
 * @描述 瓦片通用Adapter
 **/
public class BrickAdapter extends BaseRecycleAdapter<BrickConfModel.Item> {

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
        return BrickItemView.newInstance(viewGroup);
    }

    @Override
    protected BaseBinder newController(int viewType) {
        BrickItemController c = new BrickItemController(refPosId);
        c.setPage(page);
        return c;
    }
}
