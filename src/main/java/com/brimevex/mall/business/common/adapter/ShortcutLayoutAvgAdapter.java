/*
 * Lists shortcut entries as ShortcutLayoutA views. Each is bound by a
 * ShortcutLayoutAvgItemController built from the position id and layout id, then given the page
 * reporter and ratio.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.ShortcutLayoutAvgItemController;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.view.ShortcutLayoutA;
import com.report.PageReporter;

public class ShortcutLayoutAvgAdapter extends BaseRecycleAdapter<ShortcutConfModel.Item> {

    private PageReporter page;
    /**
     * Passed unchanged to each controller; it stays null until setRatio is called.
     */
    private String ratio;
    private int layoutId;
    private String posId;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }


    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return ShortcutLayoutA.newInstance(viewGroup);
    }

    @Override
    protected BaseBinder newController(int position) {
        // All four values are copied when a controller is made, so setters called later reach only
        // controllers created afterward.
        ShortcutLayoutAvgItemController c = new ShortcutLayoutAvgItemController(posId, layoutId);
        c.setPage(page);
        c.setRatio(ratio);
        return c;
    }
}
