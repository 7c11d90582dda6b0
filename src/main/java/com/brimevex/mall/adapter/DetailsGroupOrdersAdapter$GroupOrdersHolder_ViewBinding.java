/*
 * Finds five child views of a group-orders row by id, stores them in the holder's fields, and
 * nulls those fields on unbind. The constructor and unbind() share one holder reference, so each
 * binding can be unbound only once.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RoundImageView;

public class DetailsGroupOrdersAdapter$GroupOrdersHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind(), where null means already unbound.
     */
    private DetailsGroupOrdersAdapter.GroupOrdersHolder target;

    @UiThread
    public DetailsGroupOrdersAdapter$GroupOrdersHolder_ViewBinding(DetailsGroupOrdersAdapter.GroupOrdersHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view has another type; the
        // quoted field name only feeds that error message.
        target.roundImageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_item_head_riv, "field 'roundImageView'", RoundImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_item_user_name_tv, "field 'userName'", TextView.class);
        target.fightGroupsSuc = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_item_fight_groups_suc_tv, "field 'fightGroupsSuc'", TextView.class);
        target.countdownView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_item_fight_groups_time_tv, "field 'countdownView'", CountdownView.class);
        target.fightGroups = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_item_fight_groups, "field 'fightGroups'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsGroupOrdersAdapter.GroupOrdersHolder target = this.target;
        // A second unbind() call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder no longer points at the row's views.
        target.roundImageView = null;
        target.userName = null;
        target.fightGroupsSuc = null;
        target.countdownView = null;
        target.fightGroups = null;
    }
}
