/*
 * Holds the five views of the V2 home top bar for whoever inflates it. The fields are set once in
 * the constructor and never change. The layout carries no variables, so this class has no setters
 * and writes nothing back to the views.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.brimevex.mall.view.TranslationViewGroup;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of the V2 home top bar (layout_home_dispatcher_v2_top_nav): search container, tab
 * indicator, right icon and the sliding header.
 */
public abstract class HomeV2Binding extends ViewDataBinding {

    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ViewGroup searchContainer;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final TranslationViewGroup translationView;

    /**
     * localFieldCount is the number of observable objects the binding can watch, and it goes to
     * ViewDataBinding unchanged. The five view arguments are stored in the order they are
     * declared.
     */
    protected HomeV2Binding(DataBindingComponent bindingComponent, View root, int localFieldCount, MagicIndicator indicator, ImageView rightIcon, ViewGroup searchContainer, View statusBarView, TranslationViewGroup translationView) {
        super(bindingComponent, root, localFieldCount);
        this.indicator = indicator;
        this.rightIcon = rightIcon;
        this.searchContainer = searchContainer;
        this.statusBarView = statusBarView;
        this.translationView = translationView;
    }
}
