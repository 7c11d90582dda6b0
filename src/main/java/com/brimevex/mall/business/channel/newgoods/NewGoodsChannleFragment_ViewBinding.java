/*
 * Attaches a NewGoodsChannleFragment to its inflated view. It finds the Space and the back-to-top
 * TextView by id, assigns them to the fragment's package-visible fields, and sends clicks on the
 * back-to-top view to clickBackTop. unbind undoes all of this once, nulling the fields and the
 * listener.
 */
package com.brimevex.mall.business.channel.newgoods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;

public class NewGoodsChannleFragment_ViewBinding implements Unbinder {
    private NewGoodsChannleFragment target;

    private View backTopView;

    @UiThread
    public NewGoodsChannleFragment_ViewBinding(final NewGoodsChannleFragment target, View source) {
        this.target = target;

        target.mSpace = Utils.findRequiredViewAsType(source, R.id.sp_new_goods_channel_content, "field 'mSpace'", Space.class);
        View view = Utils.findRequiredView(source, R.id.back_top, "field 'back_top' and method 'clickBackTop'");
        target.back_top = Utils.castView(view, R.id.back_top, "field 'back_top'", TextView.class);
        backTopView = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has already
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBackTop(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewGoodsChannleFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpace = null;
        target.back_top = null;

        backTopView.setOnClickListener(null);
        backTopView = null;
    }
}
