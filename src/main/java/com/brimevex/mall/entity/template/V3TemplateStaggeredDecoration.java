package com.brimevex.mall.entity.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.view.recycleView.decoration.BaseStaggeredDecoration;
import com.brimevex.mall.utils.RecyclerUtils;

/**
 * Spacing of the V3 home list: only goods cells (view type 12) in a single column get the grid
 * insets; bricks spanning the full width get none. The item is looked up in the data bound with
 * {@link RecyclerUtils#bindData}.
 */
public class V3TemplateStaggeredDecoration extends BaseStaggeredDecoration {

    private static final int VIEW_TYPE_GOODS = 12;

    public V3TemplateStaggeredDecoration(Context context) {
    }

    @Override
    public boolean isStaggeredGridItem(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams
                && ((StaggeredGridLayoutManager.LayoutParams) params).isFullSpan()) {
            return false;
        }
        if (!(view.getParent() instanceof RecyclerView)) {
            return false;
        }
        RecyclerView parent = (RecyclerView) view.getParent();
        Object item = RecyclerUtils.getItem(parent, parent.getChildAdapterPosition(view));
        return item instanceof ItemModel && ((ItemModel) item).getViewType() == VIEW_TYPE_GOODS;
    }
}
