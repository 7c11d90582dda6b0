/*
 * Finds two child views of a confirm-list row by id, the round image and a plain image, stores
 * them in the holder, and nulls them on unbind(), which throws if run a second time.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RoundImageView;

public class DetailsGroupOrdersConfirmAdapter$GroupOrdersHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind().
     */
    private DetailsGroupOrdersConfirmAdapter.GroupOrdersHolder target;

    @UiThread
    public DetailsGroupOrdersConfirmAdapter$GroupOrdersHolder_ViewBinding(DetailsGroupOrdersConfirmAdapter.GroupOrdersHolder target, View source) {
        this.target = target;

        target.roundImageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_item_head_riv, "field 'roundImageView'", RoundImageView.class);
        // Throws if this id is missing under source or is not an ImageView; the quoted name
        // appears only in that message.
        target.details_item_head_iv = Utils.findRequiredViewAsType(source, AppResources.ViewIds.details_item_head_iv, "field 'details_item_head_iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsGroupOrdersConfirmAdapter.GroupOrdersHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roundImageView = null;
        target.details_item_head_iv = null;
    }
}
