package com.brimevex.mall.business.channel.newgoods.itemdelegate;

import android.content.Context;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.itemcontroller.GradientPriceItemController;
import com.brimevex.mall.business.common.view.GradientPriceItemView;
import com.brimevex.mall.entity.goodsentity.NewGradientPriceGoodsEntity;
import com.obvelia.base.expand.adapter.ReportItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * A goods row of the new-goods channel: a gradient-price goods whose sale button follows the
 * current series' sale phase (not started, on sale, over). Its position ids are
 * "new_goods_publish.<stair>.<series>.waterfall.<n>".
 */
public class NewGoodsDelegate extends ReportItemViewDelegate<NewGradientPriceGoodsEntity> {

    private final Context context;
    private final GradientPriceItemController controller = new GradientPriceItemController();
    private String stairId;
    private String seriesId;
    /**
     * Sale phase of the series: 1 not started, 2 on sale, 3 over.
     */
    private int seriesStatus = 1;

    public NewGoodsDelegate(Context context, String stairId, String seriesId) {
        this.context = context;
        this.stairId = stairId;
        this.seriesId = seriesId;
    }

    /**
     * The channel and series the rows belong to (for their position ids).
     */
    public void setIdData(String stairId, String seriesId) {
        this.stairId = stairId;
        this.seriesId = seriesId;
    }

    /**
     * The series' sale phase, applied to the rows when they are bound next.
     */
    public void updateSeriesStatus(int status) {
        this.seriesStatus = status;
    }

    @Override
    public int getItemViewLayoutId() {
        return AppResources.layout.common_gradient_price_item_view;
    }

    @Override
    public boolean isForViewType(NewGradientPriceGoodsEntity item, int position) {
        return item != null && item.viewType == NewGradientPriceGoodsEntity.VIEW_TYPE_GOODS;
    }

    @Override
    public void convert(ViewHolder holder, NewGradientPriceGoodsEntity item, int position) {
        if (!(holder.itemView instanceof GradientPriceItemView)) {
            return;
        }
        item.saleStatus = seriesStatus;
        item.posid = "new_goods_publish." + stairId + "." + seriesId + ".waterfall";
        item.position = position + 1;
        controller.setPage(getPage());
        controller.bind((GradientPriceItemView) holder.itemView, item);
    }
}
