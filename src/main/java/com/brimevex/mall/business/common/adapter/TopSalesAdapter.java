/*
 * Top-sales ranking list over tile items. Each row uses a TopSalesItemView and a
 * TopSalesItemController that gets the page reporter, the top-angle flag and whether a header view
 * is present. For view type 2, the row's position is also pushed into its controller on each bind.
 */
package com.brimevex.mall.business.common.adapter;

import android.view.ViewGroup;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.controller.TopSalesItemController;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.view.TopSalesItemView;
import com.report.PageReporter;

/**
 * @描述 热销榜Adapter [和输出BrickAdapter完全不用]
 **/
public class TopSalesAdapter extends BaseRecycleAdapter<BrickConfModel.Item> {

    private PageReporter page;
    private boolean showTopAngle;
    /**
     * Holds only the controller made by the latest newController call; earlier controllers stay
     * with their own holders.
     */
    TopSalesItemController topSalesItemController;

    public void setPage(PageReporter page) {
        this.page = page;
    }

    @Override
    protected ViewProvider newView(ViewGroup viewGroup, int viewType) {
        return TopSalesItemView.newInstance(viewGroup);
    }

    @Override
    protected BaseBinder newController(int viewType) {
        this.topSalesItemController = new TopSalesItemController(page);
        topSalesItemController.setShowTopAngle(showTopAngle);
        // Header presence is checked when the controller is made, so a header added later reaches
        // only controllers created after it.
        if (this.getHeaderView() != null) {
            topSalesItemController.setHasHeader(true);
        }
        return topSalesItemController;
    }

    /**
     * For view type 2, the position is pushed into the holder's own controller before super binds, so it
     * is already in place during binding.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because newController only ever returns a TopSalesItemController.
        if (getItemViewType(position) == 2) {
            ((TopSalesItemController) holder.controller).setPosition(position);
        }
        super.onBindViewHolder(holder, position);
    }

    public void setShowTopAngle(boolean showTopAngle) {
        this.showTopAngle = showTopAngle;
    }
}
