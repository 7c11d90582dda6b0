/*
 * Binds a shop header row: logo, name, coupon entry and a shop-level checkbox with a wider tap
 * area. The delegate itself is the click listener for the coupon and name views; it tells them
 * apart by view id and reads the CartMall from the view tag. A coupon tap opens a coupon dialog
 * when the shop has coupons, and a name tap navigates to the shop page. The checkbox uses the base
 * class's shared listener.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.business.goods.view.GoodsDetailsCouponView;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.utils.ImageLoader;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 店铺标题
 */
public class TitleMallDelegate extends BaseCartDelegate<ShoppingCartResp.CartMall> implements View.OnClickListener {
    public TitleMallDelegate(ShoppingCarFragment fragment) {
        super(fragment);
    }

    @Override
    void cartConvert(ViewHolder holder, CartItem data, ShoppingCartResp.CartMall item, int positionInAllData) {
        ImageView mall_icon = holder.getView(R.id.mall_icon);
        ImageLoader.getInstance().display(item.mall_logo, mall_icon);
        holder.setText(R.id.mall_name, item.mall_name);
        // The coupon entry is hidden when the shop has no coupons.
        holder.setVisible(R.id.coupon, !CollectionUtils.isNullOrEmpty(item.coupons));
        // Both clickable views get the CartMall as their tag so onClick can recover it.
        holder.setTag(R.id.coupon, item);
        holder.setTag(R.id.mall_name, item);
        holder.setOnClickListener(R.id.coupon, this);
        holder.setOnClickListener(R.id.mall_name, this);
        final CheckBox checkBox = holder.getView(R.id.mall_check);
        final View clickSpace = holder.getView(R.id.space_click);
        setCheckedChangeListener(checkBox, data);
        // checkEnable turns off both the checkbox and its tap area together.
        checkBox.setEnabled(data.checkEnable);
        clickSpace.setEnabled(data.checkEnable);
        clickSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle() does not fire the click listener, so the shared listener is called by
                // hand.
                checkBox.toggle();
                checkedClickListener.onClick(checkBox);
            }
        });
    }

    public void showCoupon(ShoppingCartResp.CartMall data) {
        if (CollectionUtils.isNullOrEmpty(data.coupons)) {
            return;
        }
        // Needs the fragment attached to an activity to host the dialog.
        new GoodsDetailsCouponView(fragment.getActivity(), data, page).show();
    }

    public void gotoMall(ShoppingCartResp.CartMall data) {
        // The shop id is turned into a string and passed along with a flag marking the visit as
        // coming from the cart.
        Router2.forPath("malls")
                .withId(data.getMall_id() + "")
                .withParam("isFromWebShop", "true")
                .withPageReporter(page)
                .navigate(fragment.getContext());
    }

    @Override
    public void onClick(View v) {
        // Only views whose tag was set in cartConvert reach here; a missing tag or fragment ends
        // the click.
        ShoppingCartResp.CartMall data = (ShoppingCartResp.CartMall) v.getTag();
        if (data == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.coupon:
                showCoupon(data);
                break;
            case R.id.mall_name:
                gotoMall(data);
                break;
        }
    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_TITLE_MALL;
    }
}
