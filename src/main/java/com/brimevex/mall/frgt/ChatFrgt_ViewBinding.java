/*
 * Binds the five views that ChatFrgt uses by looking each id up in the inflated layout and
 * assigning it to the fragment's field; ChatFrgt calls the constructor in createSuccessView.
 * unbind clears those fields and may run only once per binding.
 */
package com.brimevex.mall.frgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.TitleBarView;

public class ChatFrgt_ViewBinding implements Unbinder {
    private ChatFrgt target;

    @UiThread
    public ChatFrgt_ViewBinding(ChatFrgt target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, naming the field
        // in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mTitleBarView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.mNotifyLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout_notify, "field 'mNotifyLayout'", RelativeLayout.class);
        target.mImgClose = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image_close, "field 'mImgClose'", ImageView.class);
        target.mTvGoOpenNotify = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_go_open, "field 'mTvGoOpenNotify'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatFrgt target = this.target;
        if (target == null) {
            // A second unbind is rejected because the target reference was already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the fragment.
        this.target = null;

        target.recyclerView = null;
        target.mTitleBarView = null;
        target.mNotifyLayout = null;
        target.mImgClose = null;
        target.mTvGoOpenNotify = null;
    }
}
