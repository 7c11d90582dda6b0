/*
 * Supplies the view and binder for each row of the review list: every row gets a
 * GoodsCommentItemView and a fresh GoodsCommentListController. The page reporter comes in through
 * the constructor and goes to each controller, so its impression and click reports reach the page.
 * A null reporter is simply not passed on.
 */
package com.brimevex.mall.business.comment.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.comment.controller.GoodsCommentListController;
import com.brimevex.mall.business.comment.view.GoodsCommentItemView;
import com.report.PageReporter;

/**
 * 评论列表
 */
public class GoodsCommentListAdapter extends BaseRecycleAdapter {
    private PageReporter page;

    public GoodsCommentListAdapter(PageReporter page) {
        this.page = page;
    }

    @Override
    protected ViewProvider newView(ViewGroup parent, int type) {
        return GoodsCommentItemView.newInstance(parent);
    }

    @Override
    protected BaseBinder newController(int type) {
        GoodsCommentListController controller = new GoodsCommentListController();
        if (null != page) {
            controller.setPage(page);
        }
        return controller;
    }
}
