/*
 * Provides the header row of a brand wall. The static factories inflate a layout resource and cast
 * its root to this class, and onFinishInflate caches the icon, main title, subtitle and trailing
 * image views. Callers fill and wire those views through the getters, and getView returns the
 * layout itself.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.InflateUtils;
import com.brimevex.mall.app.AppResources;

public class BrandWallTitleLayout extends ConstraintLayout implements ViewProvider {

    ImageView fireIcon;
    TextView activityName;
    TextView activitySubName;
    ImageView moreView;

    public BrandWallTitleLayout(Context context) {
        super(context);
    }

    public BrandWallTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandWallTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates the title layout against the given parent. The cast assumes the layout's root
     * element is this class.
     */
    public static BrandWallTitleLayout newInstance(ViewGroup parent) {
        return (BrandWallTitleLayout) InflateUtils.inflate(parent, AppResources.LayoutRes2.item_brand_wall_title);
    }

    public static BrandWallTitleLayout newInstance(Context context) {
        return (BrandWallTitleLayout) InflateUtils.inflate(context, AppResources.LayoutRes2.item_brand_wall_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These four fields are set only here, so every getter returns null until inflation
        // completes.
        fireIcon = (ImageView) findViewById(AppResources.IdRes2.brand_wall_fire_iv);
        activityName = (TextView) findViewById(AppResources.IdRes2.brand_wall_main_title_tv);
        activitySubName = (TextView) findViewById(AppResources.IdRes2.brand_wall_sub_title_tv);
        moreView = (ImageView) findViewById(AppResources.IdRes2.more);
    }

    public ImageView getFireIcon() {
        return fireIcon;
    }

    public TextView getActivityName() {
        return activityName;
    }

    public TextView getActivitySubName() {
        return activitySubName;
    }

    /**
     * Returns the image bound from the id named more. The caller decides what tapping it does.
     */
    public ImageView getMoreView() {
        return moreView;
    }

    @Override
    public View getView() {
        return this;
    }
}
