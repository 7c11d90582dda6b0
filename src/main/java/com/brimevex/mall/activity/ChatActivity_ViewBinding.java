package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.brimevex.mall.view.TitleBarView;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    private View viewDetail;

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.shopLayout = Utils.findRequiredViewAsType(source, R.id.shopLayout, "field 'shopLayout'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.detail, "field 'detail' and method 'onClick'");
        target.detail = Utils.castView(view, R.id.detail, "field 'detail'", Button.class);
        viewDetail = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        // A second unbind throws. The target is cleared before its fields so that rule holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.status_bar_view = null;
        target.mTitleBarView = null;
        target.image = null;
        target.title = null;
        target.shopLayout = null;
        target.detail = null;
        target.message = null;

        // Removing the listener stops the view from still referring to the activity through the
        // click handler.
        viewDetail.setOnClickListener(null);
        viewDetail = null;
    }
}
