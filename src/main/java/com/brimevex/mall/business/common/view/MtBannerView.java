/*
 * Wraps the home banner layout as a LinearLayout served through ViewProvider. After inflation it
 * caches the banner, the slogan row and the divider so callers can configure them through the
 * getters. setIsShowSlogan toggles the slogan row and only has an effect once onFinishInflate has
 * run.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.youth.banner.MTBanner;

public class MtBannerView extends LinearLayout implements ViewProvider{


    private MTBanner banner;
    private LinearLayout slogansLayout;
    private View splitView;

    public MtBannerView(Context context) {
        super(context);
    }

    public MtBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MtBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static MtBannerView newInstance(ViewGroup parent) {
        return (MtBannerView) ViewInflater.inflate(parent, AppResources.LayoutRes2.home_banner);
    }

    public static MtBannerView newInstance(Context context) {
        return (MtBannerView) ViewInflater.inflate(context, AppResources.LayoutRes2.home_banner);
    }

    /**
     * Shows the slogan row when true and hides it with GONE rather than INVISIBLE when false, so
     * it takes no space. It does nothing if the row was not found, for example before inflation or
     * when the layout has no such id.
     */
    public void setIsShowSlogan(boolean isShow) {
        if (getSlogansLayout() == null) {
            return;
        }

        if (isShow) {
            getSlogansLayout().setVisibility(VISIBLE);
        } else {
            getSlogansLayout().setVisibility(GONE);
        }

    }

    /**
     * The banner, slogan row and divider fields stay null until this runs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        banner=findViewById(AppResources.IdRes2.home_banner);
        slogansLayout=findViewById(AppResources.IdRes2.slogansLayout);
        splitView=findViewById(AppResources.IdRes2.view_line);
    }

    public MTBanner getBanner() {
        return banner;
    }

    public LinearLayout getSlogansLayout() {
        return slogansLayout;
    }

    public View getSplitView() {
        return splitView;
    }

    @Override
    public MtBannerView getView() {
        return this;
    }
}
