/*
 * Drives one product card in the mine list by delegating rendering to its own
 * StaggeredGridItemController and passing the card's position along.
 */
package com.brimevex.mall.business.mine.controller;

import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.business.mine.viewholder.GoodsHolder;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.report.PageReporter;

/**
 * <pre>
 *     desc   : 我的-商品
 * </pre>
 */
public class GoodsController extends BaseMineController<GoodsHolder> {

    /**
     * One item controller per GoodsController; it receives the page reporter again on each bind.
     */
    public StaggeredGridItemController controller = new StaggeredGridItemController();

    public GoodsController(PageReporter page) {
        super(page);
    }


    @Override
    public void onCreateViewHolder() {
        super.onCreateViewHolder();
    }

    @Override
    public void onBindViewHolder(MineItem item, int position) {
        super.onBindViewHolder(item, position);
        if (!checkViewStateIsLegal()) {
            return;
        }
        if (!(item.getData() instanceof GeneralGoodsEntity)) {
            return;
        }

        controller.setPage(ipvPage);
        controller.bind(viewHolder.getContentView(), (GeneralGoodsEntity) item.getData(), position);
    }

}
