/*
 * Binds the type 3 rows, recommended goods in the staggered grid, by handing each item's
 * GeneralGoodsEntity and row view to one StaggeredGridItemController created with the delegate.
 */
package com.brimevex.mall.business.findsimilar.itemdelegate;

import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.report.PageReporter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class StaggeredGoodsDelegate extends BaseSimilarDelegate<GeneralGoodsEntity> {
    /**
     * One controller serves every staggered row this delegate binds.
     */
    private StaggeredGridItemController controller;

    /**
     * The reporter is stored as page and given to the controller, so both report through the same
     * page.
     */
    public StaggeredGoodsDelegate(PageReporter pageReporter) {
        this.page = pageReporter;
        controller = new StaggeredGridItemController();
        controller.setPage(page);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public void bind(ViewHolder holder, GeneralGoodsEntity goodsDetailEntity, int position) {
        // The type 3 layout's root must be a StaggeredGridItemView; otherwise this cast throws and
        // convert in the base class logs it.
        StaggeredGridItemView staggeredGridItemView = (StaggeredGridItemView) holder.itemView;
        controller.bind(staggeredGridItemView, goodsDetailEntity);
    }
}
