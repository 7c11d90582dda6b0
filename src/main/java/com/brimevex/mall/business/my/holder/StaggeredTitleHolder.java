/*
 * Tangram view holder that does nothing when its root view is created and keeps no typed reference
 * to that view.
 */
package com.brimevex.mall.business.my.holder;

import android.content.Context;
import android.view.View;

import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class StaggeredTitleHolder extends ViewHolderCreator.ViewHolder {


    public StaggeredTitleHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View itemView) {

    }
}
