/*
 * Builds a three-slot brand wall from a layout resource, where each slot is a ConstraintLayout
 * container holding an image and a name label. The static factories inflate the layout and cast
 * its root to this class. onFinishInflate then looks up all nine child views once and caches them
 * in fields. Callers read those children through the getters to fill in images and names and to
 * attach click handling, and getView returns the layout itself as the provided view.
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

public class BrandWallLayout extends ConstraintLayout implements ViewProvider {
    /**
     * The slot fields are assigned only in onFinishInflate. A BrandWallLayout built with a
     * constructor alone, without inflating the layout, therefore returns null from every getter.
     */
    ConstraintLayout brandWallOneCl;
    ImageView brandWallOneImg;
    TextView brandWallOnetxt;
    ConstraintLayout brandWallTwoCl;
    ImageView brandWallTwoImg;
    TextView brandWallTwotxt;
    ConstraintLayout brandWallThreeCl;
    ImageView brandWallThreeImg;
    TextView brandWallThreetxt;

    public BrandWallLayout(Context context) {
        super(context);
    }

    public BrandWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandWallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cast works only while the root element of the inflated layout is this class. Any other
     * root type throws ClassCastException here.
     */
    public static  BrandWallLayout newInstance(ViewGroup parent) {
        return (BrandWallLayout) InflateUtils.inflate(parent, AppResources.LayoutRes2.item_brand_wall_content);
    }

    public static BrandWallLayout newInstance(Context context) {
        return (BrandWallLayout) InflateUtils.inflate(context, AppResources.LayoutRes2.item_brand_wall_content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup searches this view's own subtree. If an id is missing from the inflated
        // layout, its field stays null, and any later use of that field fails.
        brandWallOneCl = (ConstraintLayout) findViewById(AppResources.IdRes2.barand_wall_one_cl);
        brandWallTwoCl= (ConstraintLayout) findViewById(AppResources.IdRes2.barand_wall_two_cl);
        brandWallThreeCl = (ConstraintLayout) findViewById(AppResources.IdRes2.barand_wall_three_cl);
        brandWallOneImg = (ImageView) findViewById(AppResources.IdRes2.barand_wall_one_iv);
        brandWallTwoImg = (ImageView) findViewById(AppResources.IdRes2.barand_wall_two_iv);
        brandWallThreeImg = (ImageView) findViewById(AppResources.IdRes2.barand_wall_three_iv);
        brandWallOnetxt = (TextView) findViewById(AppResources.IdRes2.brand_wall_one_name);
        brandWallTwotxt = (TextView) findViewById(AppResources.IdRes2.brand_wall_two_name);
        brandWallThreetxt = (TextView) findViewById(AppResources.IdRes2.brand_wall_three_name);
    }

    public ConstraintLayout getBrandWallOneCl() {
        return brandWallOneCl;
    }

    public ConstraintLayout getBrandWallTwoCl() {
        return brandWallTwoCl;
    }

    public ConstraintLayout getBrandWallThreeCl() {
        return brandWallThreeCl;
    }

    public ImageView getBrandWallOneImg() {
        return brandWallOneImg;
    }

    public TextView getBrandWallOnetxt() {
        return brandWallOnetxt;
    }

    public ImageView getBrandWallTwoImg() {
        return brandWallTwoImg;
    }

    public TextView getBrandWallTwotxt() {
        return brandWallTwotxt;
    }

    public ImageView getBrandWallThreeImg() {
        return brandWallThreeImg;
    }

    public TextView getBrandWallThreetxt() {
        return brandWallThreetxt;
    }

    @Override
    public View getView() {
        return this;
    }
}
