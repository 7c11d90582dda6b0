/*
 * A block with a BrickItemTitle header, two ImageViews, a LinearLayout, a RecyclerView, a long
 * coupon card and a short-coupon container, inflated from LayoutRes2.common_brick_layout_c.
 * onFinishInflate resolves each child by id once and the getters return them unchanged, so all
 * data binding happens in the caller.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;

public class BrickLayoutC extends LinearLayout implements ViewProvider {

    private BrickItemTitle itemTitle;

    private ImageView imageView1;
    private ImageView imageView2;
    private LinearLayout linearLayout;
    private RecyclerView recyclerView;
    private CouponLongItemView couponView;
    private LinearLayout couponContainer;

    public BrickLayoutC(Context context) {
        super(context);
    }

    public BrickLayoutC(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickLayoutC(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both factories inflate common_brick_layout_c; the cast requires its root to be this class.
     */
    public static BrickLayoutC newInstance(ViewGroup container) {
        return (BrickLayoutC)ViewInflater.inflate(container, LayoutRes2.common_brick_layout_c);
    }

    public static BrickLayoutC newInstance(Context context) {
        return (BrickLayoutC)ViewInflater.inflate(context, LayoutRes2.common_brick_layout_c);
    }

    /**
     * Uses the same ids as BrickLayoutA and BrickLayoutB for the header, list and coupon parts,
     * plus image_view1, image_view2 and layout_image; every field is null until this runs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemTitle = findViewById(IdRes2.brick_item_title);
        recyclerView = findViewById(IdRes2.recycler_view);
        imageView1 = findViewById(IdRes2.image_view1);
        imageView2 = findViewById(IdRes2.image_view2);
        linearLayout = findViewById(IdRes2.layout_image);
        couponView = findViewById(IdRes2.coupon_long_item_view);
        couponContainer = findViewById(IdRes2.coupon_short_container);
    }

    public BrickItemTitle getItemTitle() {
        return itemTitle;
    }

    public ImageView getImageView1() {
        return imageView1;
    }

    public ImageView getImageView2() {
        return imageView2;
    }

    /**
     * Returns the layout_image container; how it relates to the two image views is set by the XML,
     * not by this class.
     */
    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CouponLongItemView getCouponView() {
        return couponView;
    }

    public LinearLayout getCouponContainer() {
        return couponContainer;
    }

    @Override
    public BrickLayoutC getView() {
        return this;
    }
}
