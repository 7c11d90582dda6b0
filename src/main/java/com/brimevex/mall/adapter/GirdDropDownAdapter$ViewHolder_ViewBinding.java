/*
 * Binds the one text view of a drop-down grid cell to the holder's mText field and clears it in
 * unbind(), which runs once per binding.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class GirdDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GirdDropDownAdapter.ViewHolder target;

    @UiThread
    public GirdDropDownAdapter$ViewHolder_ViewBinding(GirdDropDownAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if source has no view with this id or it is not a TextView.
        target.mText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.text, "field 'mText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GirdDropDownAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Any later unbind() now fails the check above.
        this.target = null;

        target.mText = null;
    }
}
