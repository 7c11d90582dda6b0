/*
 * Holds the four views of the V2 search row as final fields, set once in the constructor. The
 * layout declares no variables, so this class has no setters and no data flows into the views
 * through it.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import com.obvelia.base.view.ScrollChangeView;

/**
 * Binding of the V2 home search row (layout_home_dispatcher_v2_search_zone): search box with
 * rolling hints and two icons on the right.
 */
public abstract class SearchZoneBinding extends ViewDataBinding {

    @NonNull
    public final ScrollChangeView scrollChangeView;

    @NonNull
    public final View searchBox;

    @NonNull
    public final ImageView searchRightFirst;

    @NonNull
    public final ImageView searchRightSecond;

    /**
     * The four view arguments go into the fields in declaration order, and localFieldCount is
     * passed unchanged to ViewDataBinding.
     */
    protected SearchZoneBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ScrollChangeView scrollChangeView, View searchBox, ImageView searchRightFirst, ImageView searchRightSecond) {
        super(bindingComponent, root, localFieldCount);
        this.scrollChangeView = scrollChangeView;
        this.searchBox = searchBox;
        this.searchRightFirst = searchRightFirst;
        this.searchRightSecond = searchRightSecond;
    }
}
