/*
 * Feeds a staggered-grid list that mixes goods cells with a no-data notice, deciding each cell's
 * view type from the class of the object at its position. Goods cells span one column and anything
 * else spans the full width when the layout params come from StaggeredGridLayoutManager. All goods
 * cells are bound through one lazily created StaggeredGridItemController that receives the current
 * reporter on each bind. setItems and addItems change the list without notifying, so the caller
 * must refresh the RecyclerView afterwards.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;
import com.report.ExposureReporter;
import com.report.PageReporter;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds goods entities and no-data markers; only those two classes get a handled view type.
     */
    private List<Object> items = new ArrayList<>();
    private PageReporter reporter;
    private StaggeredGridItemController itemController;
    /**
     * Half the screen width after a 20 dp margin, computed once from the app context. For a 1080
     * px screen where 20 dp converts to 60 px, it is (1080 - 60) / 2 = 510 px.
     */
    private int columnWidth = (DisplayUtils.getScreenWidth(MainApp.getContext())
            - DisplayUtils.dpToPxDefault(20.0F))/2;

    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
    }

    public ShopDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // Goods cells are inflated with a null parent, so the root's layout params are dropped
            // and the RecyclerView supplies them when the view is attached.
            case 2:
                //商品列表
                holder = new GoodsHolder2(inflater.inflate(StaggeredGridItemView.getStaggerGoodsLayoutId(), null,
                        false));
                break;
            case 10000:
                //提示
                holder = new NoDataHolder(inflater.inflate(AppResources.LayoutRes2.no_data_list, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null || items.size() <= 0) {
            return;
        }
        if (position >= items.size()) {
            return;
        }
        // Only StaggeredGridLayoutManager params carry a span setting. With other params the span
        // is left alone and an error is logged.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Goods take one column; the notice and any other item take the whole row.
            if (items.get(position) instanceof GeneralGoodsEntity) {
                lp.setFullSpan(false);
            } else {
                lp.setFullSpan(true);
            }
        } else {
            AppLogger.error("HomePageAdapter", "viewHolder it may be wrong,please check view layoutParams!!!");
        }
        Object item = items.get(position);
        if (item instanceof GeneralGoodsEntity) {
            // Called for its side effect, so itemController is never null on the next line.
            getItemController();
            // The reporter is passed on every bind, so a reporter set after construction still
            // reaches the controller.
            itemController.setPage(reporter);
            itemController.bind(((GoodsHolder2) holder).goodsView, ((GeneralGoodsEntity) item));
        }
    }

    @Override
    public int getItemViewType(int positon) {
        if (items == null || items.size() <= 0) {
            return -1;
        }
        Object item = items.get(positon);
        if (item instanceof GeneralGoodsEntity) {
            return 2;
        } else if (item instanceof NoDataEntity) {
            return 10000;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Clears and copies, so later changes to data do not reach the adapter. data must not be null,
     * because addAll throws on null.
     */
    public void setItems(List<?> data) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(data);
    }

    /**
     * A null or empty list is ignored. New items are appended at the end, and the caller must
     * notify the inserted range.
     */
    public void addItems(List<?> newData) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (newData != null && !newData.isEmpty()) {
            items.addAll(newData);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView, reporter);
    }

    /**
     * Created on first use and then shared by every goods cell.
     */
    public StaggeredGridItemController getItemController() {
        if (itemController == null) {
            itemController = new StaggeredGridItemController();
        }
        return itemController;
    }

    static class GoodsHolder2 extends RecyclerView.ViewHolder {
        StaggeredGridItemView goodsView;

        public GoodsHolder2(View itemView) {
            super(itemView);
            // The inflated root itself is the goods view, so the goods layout's root must be a
            // StaggeredGridItemView or this cast fails.
            this.goodsView = (StaggeredGridItemView) itemView;
        }
    }

    /**
     * A goods cell of the two-column list; its view binding finds the StaggeredGridItemView.
     */
    static class TwoColumnHolder extends RecyclerView.ViewHolder {
        StaggeredGridItemView mLayout;

        public TwoColumnHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound fields and nothing is bound to it, so the notice shows exactly as inflated.
     */
    class NoDataHolder extends RecyclerView.ViewHolder {
        public NoDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
