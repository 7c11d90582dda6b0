/*
 * Base class for cart list row delegates, where each subclass names one CartItem type constant.
 * That constant both picks the row layout and decides whether the delegate matches an item.
 * convert makes every row except staggered goods span the full width, casts the item's payload to
 * T and calls cartConvert. It catches and logs any exception, so a badly formed row does not break
 * list binding. Subclasses override whichever cartConvert overload they need: by default the
 * four-argument form forwards to the three-argument one. One shared click listener copies a
 * checkbox's state into the CartItem tagged on it and tells the fragment.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.view.View;
import android.widget.CheckBox;

import com.manager.MemberManager;
import com.brimevex.mall.R;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.utils.AppLogger;
import com.obvelia.base.expand.adapter.ItemDelegate;
import com.zhy.adapter.recyclerview.utils.WrapperUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 购物车列表 item 基类
 */

public abstract class BaseCartDelegate<T> extends ItemDelegate<CartItem> {
    /**
     * Owning screen, used for check, count and navigation callbacks; listeners test it for null
     * before calling.
     */
    ShoppingCarFragment fragment;

    public BaseCartDelegate(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * One listener serves every checkbox row; it relies on setCheckedChangeListener having put the
     * row's CartItem in the view tag.
     */
    View.OnClickListener checkedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof CheckBox)) {
                return;
            }
            boolean isChecked = ((CheckBox) v).isChecked();
            if (v == null) {
                return;
            }
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof CartItem)) {
                return;
            }
            CartItem data = (CartItem) tag;
            // The model is updated before the fragment is told, so the fragment sees the new
            // checked value on the item itself.
            data.checked = isChecked;
            if (fragment != null) {
                fragment.cartItemCheckChanged(data, isChecked, false);
            }
        }
    };

    /**
     * 设置选中状态和点击事件
     */
    public void setCheckedChangeListener(CheckBox checkBox, CartItem data) {
        // Because rows are recycled, both the checked state and the tag are reset from data on
        // every bind; data must be non-null here.
        if (checkBox == null) {
            return;
        }
        checkBox.setChecked(data.checked);
        checkBox.setTag(data);
        checkBox.setOnClickListener(checkedClickListener);
    }


    @Override
    public int getItemViewLayoutId() {
        // Any type not listed below yields 0.
        int itemViewLayoutId = 0;
        switch (getCartItemType()) {
            case CartItem.TYPE_TITLE_MALL:
                itemViewLayoutId = R.layout.item_car_mall_title;
                break;
            case CartItem.TYPE_TITLE_UNABLE:
                itemViewLayoutId = R.layout.item_car_unable_title;
                break;
            case CartItem.TYPE_TITLE_RECOMMEND:
                itemViewLayoutId = R.layout.item_car_recommend_title;
                break;
            case CartItem.TYPE_GOODS_NORMAL:
                itemViewLayoutId = R.layout.item_car_goods_normal;
                break;
            case CartItem.TYPE_GOODS_SALEOUT:
                itemViewLayoutId = R.layout.item_car_goods_saleout;
                break;
            case CartItem.TYPE_GOODS_SKU_OUT:
                itemViewLayoutId = R.layout.item_car_goods_sku_out;
                break;
            case CartItem.TYPE_GOODS_UNABLE:
                itemViewLayoutId = R.layout.item_car_goods_unable;
                break;
            case CartItem.TYPE_STAGGERED_GOODS:
                itemViewLayoutId = StaggeredGridItemView.getStaggerGoodsLayoutId();
                break;
            case CartItem.TYPE_VIEW_EMPTY:
                itemViewLayoutId = R.layout.item_car_empty_header;
                break;
        }
        return itemViewLayoutId;
    }

    @Override
    public boolean isForViewType(CartItem data, int position) {
        // Matching is by type equality alone, so each CartItem type should have exactly one
        // delegate registered.
        return data.type == getCartItemType();
    }

    @Override
    public void convert(ViewHolder holder, CartItem data, int positionInAllData) {
        // 瀑布流商品以外的 item 占满整行
        if (getCartItemType() != CartItem.TYPE_STAGGERED_GOODS) {
            // Staggered goods keep single-column span so they flow in the grid; all other rows
            // take the full width.
            WrapperUtils.setFullSpan(holder);
        }
        if (data != null) {
            try {
                // The cast to T is unchecked; a payload of the wrong class fails inside the
                // subclass and is caught and logged below, leaving the row partly bound.
                cartConvert(holder, data, (T) data.data, positionInAllData);
            } catch (Exception e) {
                AppLogger.error("BaseCartDelegate", "", e);
            }
        }
    }

    void cartConvert(ViewHolder holder, CartItem data, T item, int positionInAllData) {
        cartConvert(holder, item, positionInAllData);
    }

    /**
     * Empty default: a subclass that overrides neither overload binds nothing beyond inflating its
     * layout.
     */
    void cartConvert(ViewHolder holder, T item, int positionInAllData) {

    }

    abstract int getCartItemType();

    /**
     * Member status is read from MemberManager on each bind, so price display follows the current
     * status whenever a row is rebound.
     */
    boolean isMtVipMode() {
        return MemberManager.getInstance().isMtVip();
    }
}
