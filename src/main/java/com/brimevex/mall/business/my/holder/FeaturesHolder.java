/*
 * Tangram view holder that, once its root view is created, keeps a reference to that view typed as
 * MyFeaturesView.
 */
package com.brimevex.mall.business.my.holder;

import android.content.Context;
import android.view.View;

import com.brimevex.mall.business.my.view.MyFeaturesView;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class FeaturesHolder extends ViewHolderCreator.ViewHolder {

    private MyFeaturesView myFeaturesView;

    public FeaturesHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View itemView) {
        // The cast throws ClassCastException unless this holder's root view is a MyFeaturesView.
        myFeaturesView = (MyFeaturesView) itemView;
    }

}
