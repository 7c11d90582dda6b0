/*
 * Inflates the layout chosen by the subclass, optionally swaps it into the place of an existing
 * view through ViewReplacer, then binds the subclass's ButterKnife fields to the inflated view.
 * Callers must call destroy() when done; afterwards getView() and getContext() return null.
 */
package com.solrato.base.view.layout;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvelia.base.status.ViewReplacer;

public abstract class BaseLayoutView {
    protected Context context;
    protected View view;
    protected ViewReplacer replaceViewTool;
    private Unbinder bind;

    public BaseLayoutView(Context context) {
        this(context, null);
    }

    public BaseLayoutView(Context context, View replace) {
        this.context = context;
        // layoutId() runs from the base constructor before subclass fields are set, so
        // implementations must return a constant, not instance state.
        view = View.inflate(context, layoutId(), null);
        if (replace != null) {
            replaceViewTool = new ViewReplacer(replace);
            replaceViewTool.replace(view);
        }
        bind = ButterKnife.bind(this, view);
    }

    @LayoutRes
    public abstract int layoutId();

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    /**
     * 需要手动调用
     */
    public void destroy() {
        replaceViewTool = null;
        view = null;
        context = null;
        if (bind != null) {
            bind.unbind();//解绑
            bind = null;
        }
    }
}
