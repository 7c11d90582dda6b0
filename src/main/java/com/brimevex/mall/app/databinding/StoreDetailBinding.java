/*
 * Exposes the shop page's sixteen views, one of them the StoreTitleBarBinding for the included
 * title bar. It also holds two variables, a StoreViewModel and a click listener. Both live in
 * protected fields that only the abstract setters fill, so the implementation can record each
 * value and schedule its own refresh. The getters read the fields back and return null until the
 * matching setter runs.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brimevex.mall.store.ui.HeaderBackgroundView;
import com.brimevex.mall.store.ui.SlideLayout;
import com.brimevex.mall.store.vm.StoreViewModel;
import com.brimevex.mall.view.RatingBar;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of the shop page (activity_store_detail): header with shop info, coupon strip, tabs and
 * pages, title bar (an include), shown from a StoreViewModel; the click listener receives the taps
 * on the page buttons.
 */
public abstract class StoreDetailBinding extends ViewDataBinding {

    @NonNull
    public final View contentLayout;

    @NonNull
    public final RecyclerView couponRecyclerView;

    @NonNull
    public final RelativeLayout danmuContainer;

    @NonNull
    public final TextView followButton;

    @NonNull
    public final HeaderBackgroundView headerBackground;

    @NonNull
    public final View headerLayout;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ImageView mallIconView;

    @NonNull
    public final View mallInfoLayout;

    @NonNull
    public final SlideLayout slideLayout;

    @NonNull
    public final RatingBar starBar;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final View tabLayout;

    /**
     * Not a view but a helper that finds the included title bar's parts. The implementation builds
     * it from the include's root, or from the page root when the include is absent.
     */
    @NonNull
    public final StoreTitleBarBinding titleBar;

    @NonNull
    public final View toolbarLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Set only through setViewModel, so it is null before that call.
     */
    @Nullable
    protected StoreViewModel viewModel;

    /**
     * Set only through setClickListener, so it is null before that call; null is also accepted as
     * a value.
     */
    @Nullable
    protected View.OnClickListener clickListener;

    /**
     * localFieldCount goes to ViewDataBinding unchanged. The sixteen view arguments are stored in
     * the order given, and titleBar arrives already built.
     */
    protected StoreDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View contentLayout, RecyclerView couponRecyclerView, RelativeLayout danmuContainer, TextView followButton, HeaderBackgroundView headerBackground, View headerLayout, MagicIndicator magicIndicator, ImageView mallIconView, View mallInfoLayout, SlideLayout slideLayout, RatingBar starBar, View statusBarView, View tabLayout, StoreTitleBarBinding titleBar, View toolbarLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.couponRecyclerView = couponRecyclerView;
        this.danmuContainer = danmuContainer;
        this.followButton = followButton;
        this.headerBackground = headerBackground;
        this.headerLayout = headerLayout;
        this.magicIndicator = magicIndicator;
        this.mallIconView = mallIconView;
        this.mallInfoLayout = mallInfoLayout;
        this.slideLayout = slideLayout;
        this.starBar = starBar;
        this.statusBarView = statusBarView;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.toolbarLayout = toolbarLayout;
        this.viewPager = viewPager;
    }

    /**
     * Abstract so the implementation can register the model for change tracking as well as store
     * it.
     */
    public abstract void setViewModel(@Nullable StoreViewModel viewModel);

    @Nullable
    public StoreViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The implementation hands this one listener to several buttons, so each tap reaches it with
     * the tapped view.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
