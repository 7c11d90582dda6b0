/*
 * Looks up four views of a RequestRefundActivity in a given view tree and stores them in the
 * activity's fields, then clears those fields again in unbind. The constructor has to run before
 * the activity reads the fields. unbind may succeed only once per binding, because it nulls its
 * own target first.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class RequestRefundActivity_ViewBinding implements Unbinder {
    private RequestRefundActivity target;

    @UiThread
    public RequestRefundActivity_ViewBinding(RequestRefundActivity target, View source) {
        this.target = target;

        // If a view is missing or has the wrong type, the lookup fails with an error that quotes
        // the given field name.
        target.recyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.submit = Utils.findRequiredViewAsType(source, AppResources.ViewIds.submit, "field 'submit'", Button.class);
        target.editContent = Utils.findRequiredViewAsType(source, AppResources.ViewIds.editContent, "field 'editContent'", EditText.class);
        target.phoneNum = Utils.findRequiredViewAsType(source, AppResources.ViewIds.phoneNum, "field 'phoneNum'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RequestRefundActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.submit = null;
        target.editContent = null;
        target.phoneNum = null;
    }
}
