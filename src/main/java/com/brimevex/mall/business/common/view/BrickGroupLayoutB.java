/*
 * Presents a brick group as a title view plus three image slots inside a LinearLayout inflated
 * from a layout resource. The factories inflate the layout and cast its root, onFinishInflate
 * caches the four children, and callers fill them through the getters.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.InflateUtils;
import com.brimevex.mall.app.AppResources;

public class BrickGroupLayoutB extends LinearLayout implements ViewProvider {


    /**
     * All four fields stay null until onFinishInflate runs after inflation.
     */
    private BrickItemTitle itemTitle;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;


    public BrickGroupLayoutB(Context context) {
        super(context);
    }

    public BrickGroupLayoutB(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickGroupLayoutB(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast assumes the layout's root element is BrickGroupLayoutB; otherwise a
     * ClassCastException is thrown.
     */
    public static BrickGroupLayoutB newInstance(ViewGroup parent) {
        return (BrickGroupLayoutB) InflateUtils.inflate(parent, AppResources.LayoutRes2.common_brick_group_layout_b);
    }

    public static BrickGroupLayoutB newInstance(Context context) {
        return (BrickGroupLayoutB) InflateUtils.inflate(context, AppResources.LayoutRes2.common_brick_group_layout_b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The title is bound under brick_item_title here, unlike the title id that
        // BrickGroupAvgLayout uses.
        itemTitle = (BrickItemTitle) findViewById(AppResources.IdRes2.brick_item_title);
        imageView1 = (ImageView) findViewById(AppResources.IdRes2.image_view1);
        imageView2 = (ImageView) findViewById(AppResources.IdRes2.image_view2);
        imageView3 = (ImageView) findViewById(AppResources.IdRes2.image_view3);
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

    public ImageView getImageView3() {
        return imageView3;
    }

    /**
     * The return type is narrowed to this class, so callers of getView get the concrete layout
     * without a cast.
     */
    @Override
    public BrickGroupLayoutB getView() {
        return this;
    }
}
