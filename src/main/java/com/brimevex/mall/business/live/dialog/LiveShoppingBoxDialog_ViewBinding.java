/*
 * Connects LiveShoppingBoxDialog's RecyclerView and rounded container fields to their layout
 * views, and clears them again in unbind. The one-argument constructor searches the dialog's decor
 * view, so it needs setContentView to have run first. A missing id or wrong view type throws,
 * naming the field. No click listeners are installed, so unbind only nulls the fields, and a
 * second unbind call throws IllegalStateException.
 */
package com.brimevex.mall.business.live.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.business.live.view.CornerFrameLayout;

public class LiveShoppingBoxDialog_ViewBinding implements Unbinder {
    private LiveShoppingBoxDialog target;

    @UiThread
    public LiveShoppingBoxDialog_ViewBinding(LiveShoppingBoxDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveShoppingBoxDialog_ViewBinding(LiveShoppingBoxDialog target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.goods_box_root_fl, "field 'rootLayout'", RecyclerView.class);
        target.goodsBoxContainer = Utils.findRequiredViewAsType(source, R.id.goods_box_container, "field 'goodsBoxContainer'", CornerFrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        LiveShoppingBoxDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.goodsBoxContainer = null;
    }
}
