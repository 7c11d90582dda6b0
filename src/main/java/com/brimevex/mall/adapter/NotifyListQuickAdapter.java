/*
 * Lists notification rows from a raw list and inflates one shared layout per row. On each bind it
 * chooses between a time card and a spacer from the row's layout position alone.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.brimevex.mall.app.AppResources;

import java.util.List;

public class NotifyListQuickAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The item is cast to String, so any other element type throws here, but only the holder's
        // position affects what is shown.
        updateTimeVisibility(baseViewHolder, (String) o);
    }

    public NotifyListQuickAdapter(@Nullable List data) {
        super(AppResources.LayoutIds.item_chat_notify, data);
    }

    protected void updateTimeVisibility(BaseViewHolder baseViewHolder, String item) {
        // The index comes from the holder's position.
        // Items at 0, 3, 6 and so on hide the time card and show the spacer instead.
        if (baseViewHolder.getLayoutPosition() % 3 == 0) {
            // Both views are set in each branch because a recycled holder keeps whatever
            // visibility its previous row left.
            baseViewHolder.getView(AppResources.ViewIds.timeCard).setVisibility(View.GONE);
            baseViewHolder.getView(AppResources.ViewIds.space).setVisibility(View.VISIBLE);
        } else {
            // Example: position 4 gives 4 % 3 = 1, so this branch shows the time card and hides
            // the spacer.
            baseViewHolder.getView(AppResources.ViewIds.timeCard).setVisibility(View.VISIBLE);
            baseViewHolder.getView(AppResources.ViewIds.space).setVisibility(View.GONE);
        }
    }
}
