/*
 * Lists text-only shortcut entries: each item gets a ShortcutTextView and a ShortcutTextController
 * built with this adapter's position id and given its page reporter. Both values are read when the
 * controller is created, so setPosId and setPage should come before row creation. A controller
 * made earlier keeps whatever was set then, including null.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.ShortcutTextController;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.view.ShortcutTextView;
import com.report.PageReporter;

/**
 * @描述 快捷入口 纯文本
 **/
public class ShortcutTextViewAdapter extends BaseRecycleAdapter<ShortcutConfModel.Item> {

    private PageReporter page;
    private String posId;

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return ShortcutTextView.newInstance(viewGroup);
    }

    @Override
    protected BaseBinder newController(int position) {
        ShortcutTextController c = new ShortcutTextController(posId);
        c.setPage(page);
        return c;
    }
}
