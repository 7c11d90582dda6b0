/*
 * Supplies the view and binder for each follow-up review row under one parent review. Each row
 * gets a GoodsAppendItemView and a GoodsAppendController built from the parent item, plus the page
 * reporter when one is set. setPage must run before rows are created, because the reporter is only
 * handed over when a controller is made.
 */
package com.brimevex.mall.business.comment.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.comment.controller.GoodsAppendController;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.comment.view.GoodsAppendItemView;
import com.report.PageReporter;

/**
 * 追评
 */
public class GoodsAppendAdapter extends BaseRecycleAdapter {
    private GoodsCommentListResponse.Item item;
    private PageReporter page;

    public GoodsAppendAdapter(GoodsCommentListResponse.Item item) {
        this.item = item;
    }

    @Override
    protected ViewProvider newView(ViewGroup parent, int type) {
        return GoodsAppendItemView.newInstance(parent);
    }

    @Override
    protected BaseBinder newController(int type) {
        GoodsAppendController controller = new GoodsAppendController(item);
        // A reporter set after this point never reaches controllers that already exist.
        if (null != page) {
            controller.setPage(page);
        }
        return controller;
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }
}
