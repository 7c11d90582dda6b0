/*
 * A block with a BrickItemTitle header, an ImageView, a RecyclerView, a long coupon card and a
 * short-coupon container, inflated from LayoutRes2.common_brick_layout_b. Each child is looked up
 * once in onFinishInflate and handed out unchanged by a getter, so callers do all the binding.
 * Compared with BrickLayoutA, only the image view is added.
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

public class BrickLayoutB extends LinearLayout implements ViewProvider {

    private BrickItemTitle itemTitle;

    private ImageView imageView;
    private RecyclerView recyclerView;
    private CouponLongItemView couponView;
    private LinearLayout couponContainer;

    public BrickLayoutB(Context context) {
        super(context);
    }

    public BrickLayoutB(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickLayoutB(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both factories inflate common_brick_layout_b and cast its root to this class.
     */
    public static BrickLayoutB newInstance(ViewGroup container) {
        return (BrickLayoutB)ViewInflater.inflate(container, LayoutRes2.common_brick_layout_b);
    }

    public static BrickLayoutB newInstance(Context context) {
        return (BrickLayoutB)ViewInflater.inflate(context, LayoutRes2.common_brick_layout_b);
    }

    /**
     * Uses the same ids BrickLayoutA uses for the shared children, plus image_view for the extra
     * picture; before this runs every getter returns null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemTitle = findViewById(IdRes2.brick_item_title);
        recyclerView = findViewById(IdRes2.recycler_view);
        imageView = findViewById(IdRes2.image_view);
        couponView = findViewById(IdRes2.coupon_long_item_view);
        couponContainer = findViewById(IdRes2.coupon_short_container);
    }

    public BrickItemTitle getItemTitle() {
        return itemTitle;
    }

    /**
     * Returns the single picture; sizing it and loading it are left to the caller.
     */
    public ImageView getImageView() {
        return imageView;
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
    public BrickLayoutB getView() {
        return this;
    }
}
