/*
 * Tangram cell for one goods item in the user page's staggered grid. bindView deserializes the
 * whole extras object as a goods entity and hands it, with the page tracker from the view tag, to
 * a new item controller.
 */
package com.brimevex.mall.business.my.cell;

import android.support.annotation.NonNull;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.my.controller.MyStaggeredItemController;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.util.JsonUtils;
import com.report.PageTracker;
import com.tmall.wireless.tangram.structure.BaseCell;

public class StaggeredCell extends BaseCell<StaggeredGridItemView> {

    private PageTracker pvPage;
    private MyStaggeredItemController controller;

    @Override
    public void bindView(@NonNull StaggeredGridItemView view) {
        super.bindView(view);
        pvPage = (PageTracker) view.getTag(AppResources.ViewIds.myfragment_pageinfo_id);

        // Without extras nothing is bound, so the view keeps its content from any earlier bind.
        if (extras != null) {
            GeneralGoodsEntity entity = JsonUtils.fromJson(extras.toString(),GeneralGoodsEntity.class);
            controller = new MyStaggeredItemController(pvPage);
            controller.bind(view, entity);
        }
    }
}
