/*
 * Exposes the V3 home top bar's ten views as final fields, plus one variable, the click handler.
 * The handler sits in a protected field that only a subclass fills, through the abstract setter.
 * getClickHandler reads that field back, so it returns null until setClickHandler has run.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import com.obvelia.base.view.ScrollChangeView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of the V3 home top bar (layout_home_dispatcher_v3_top_nav): search and ticker rows, nav
 * tabs and icons. The click handler receives taps on the bar itself.
 */
public abstract class LayoutHomeDispatcherV3TopNavBinding extends ViewDataBinding {

    @NonNull
    public final ImageView animIcon;

    @NonNull
    public final View contentLayout;

    @NonNull
    public final ImageView navBarIcon;

    @NonNull
    public final View navBarLayout;

    @NonNull
    public final MagicIndicator navIndicator;

    @NonNull
    public final ImageView searchBarIcon;

    @NonNull
    public final ScrollChangeView searchLayout;

    @NonNull
    public final View statusBar;

    @NonNull
    public final View topBar;

    @NonNull
    public final ScrollChangeView trumpetLayout;

    /**
     * Protected so the implementation can record the handler before scheduling a rebind; null is
     * allowed.
     */
    @Nullable
    protected View.OnClickListener clickHandler;

    /**
     * The ten view arguments are stored in the same order they are declared, and localFieldCount
     * goes straight to ViewDataBinding.
     */
    protected LayoutHomeDispatcherV3TopNavBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView animIcon, View contentLayout, ImageView navBarIcon, View navBarLayout, MagicIndicator navIndicator, ImageView searchBarIcon, ScrollChangeView searchLayout, View statusBar, View topBar, ScrollChangeView trumpetLayout) {
        super(bindingComponent, root, localFieldCount);
        this.animIcon = animIcon;
        this.contentLayout = contentLayout;
        this.navBarIcon = navBarIcon;
        this.navBarLayout = navBarLayout;
        this.navIndicator = navIndicator;
        this.searchBarIcon = searchBarIcon;
        this.searchLayout = searchLayout;
        this.statusBar = statusBar;
        this.topBar = topBar;
        this.trumpetLayout = trumpetLayout;
    }

    /**
     * Abstract so the implementation can both record the handler and mark its binding dirty; the
     * annotation allows null.
     */
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    /**
     * Returns the last handler passed to setClickHandler, or null before any call, without
     * touching the views.
     */
    @Nullable
    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }
}
