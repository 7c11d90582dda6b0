/*
 * Wires a GoodsAppendItemView's fields to views found under a source view, using ButterKnife's
 * Unbinder contract so the item view can drop those references later. The one-argument constructor
 * searches the target's own hierarchy, and the two-argument form searches any given source.
 */
package com.brimevex.mall.business.comment.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.TextViewExpanded;

/**
 * Looks up the five views of a GoodsAppendItemView by id and clears them again on unbind.
 */
public class GoodsAppendItemView_ViewBinding implements Unbinder {
    private GoodsAppendItemView target;

    @UiThread
    public GoodsAppendItemView_ViewBinding(GoodsAppendItemView target) {
        this(target, target);
    }

    @UiThread
    public GoodsAppendItemView_ViewBinding(GoodsAppendItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted field name goes into that message. A layout lacking any of these ids
        // therefore fails at bind time, not later.
        target.mAppendTime = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_append, "field 'mAppendTime'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
        target.mBusinessReply = Utils.findRequiredViewAsType(source,R.id.tv_business_msg,"field 'mBusinessReply'", TextView.class);
        target.mGoodsMsg = Utils.findRequiredViewAsType(source, R.id.tv_goods_msg, "field 'mGoodsMsg'", TextViewExpanded.class);
        target.append_media_recycler = Utils.findRequiredViewAsType(source, R.id.append_media_recycler, "field 'append_media_recycler'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsAppendItemView target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppendTime = null;
        target.mTime = null;
        target.mBusinessReply = null;
        target.mGoodsMsg = null;
        target.append_media_recycler = null;
    }
}
