package com.brimevex.mall.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.store.vm.StoreMenuVO;

/**
 * Rows of the shop page's menu popup: each row shows the item's icon and title. A row whose root
 * is a TextView gets the icon on its left; otherwise the row's first ImageView and first
 * TextView are filled.
 */
public class StoreMenuAdapter extends BaseQuickAdapter<StoreMenuVO, BaseViewHolder> {

    /**
     * The context is the hosting page; rows are inflated with the list's own context.
     */
    public StoreMenuAdapter(int layoutResId, Context context) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreMenuVO item) {
        View row = helper.itemView;
        if (row instanceof TextView) {
            TextView text = (TextView) row;
            text.setText(item.getTitle());
            text.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            return;
        }
        TextView title = findFirst(row, TextView.class);
        if (title != null) {
            title.setText(item.getTitle());
        }
        ImageView icon = findFirst(row, ImageView.class);
        if (icon != null && item.getIconRes() != 0) {
            icon.setImageResource(item.getIconRes());
        }
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
