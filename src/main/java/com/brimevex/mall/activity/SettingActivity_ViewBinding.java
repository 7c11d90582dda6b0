/*
 * Looks up the views that SettingActivity's fields need in a given tree and assigns them, and
 * later clears all seven fields in unbind. Six lookups check the view's type. The logout view is
 * kept as a plain View. The constructor has to finish before the activity's setup code reads the
 * fields, and each binding can be unbound only once.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // A missing view or a type mismatch fails here, and the error message quotes the field
        // name in the string.
        target.itemsLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.itemsLayout, "field 'itemsLayout'", ViewGroup.class);
        target.mLayoutDebug = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout_debug, "field 'mLayoutDebug'", RelativeLayout.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_version, "field 'mTvVersion'", TextView.class);
        target.mLayoutCache = Utils.findRequiredViewAsType(source, AppResources.ViewIds.layout_cache, "field 'mLayoutCache'", RelativeLayout.class);
        target.mTvCachelength = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_cacheLength, "field 'mTvCachelength'", TextView.class);
        target.mTvNotice = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_notice, "field 'mTvNotice'", TextView.class);
        // This lookup casts nothing, so any view with the logout id is accepted for button.
        target.button = Utils.findRequiredView(source, AppResources.ViewIds.logout, "field 'button'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Nulling target before clearing the fields makes a repeat unbind throw rather than run
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemsLayout = null;
        target.mLayoutDebug = null;
        target.mTvVersion = null;
        target.mLayoutCache = null;
        target.mTvCachelength = null;
        target.mTvNotice = null;
        target.button = null;
    }
}
