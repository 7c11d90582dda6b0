/*
 * Tangram view holder that, once its root view is created, keeps a reference to that view typed as
 * StaggeredGridItemView.
 */
package com.brimevex.mall.business.my.holder;

import android.content.Context;
import android.view.View;

import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class StaggeredHolder extends ViewHolderCreator.ViewHolder {
    private StaggeredGridItemView itemView;

    public StaggeredHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View itemView) {
        // The parameter has the same name as the field, so this. is needed, and the cast throws
        // unless the view is a StaggeredGridItemView.
        this.itemView = (StaggeredGridItemView) itemView;
    }

}
