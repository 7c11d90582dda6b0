/*
 * Tangram view holder that, once its root view is created, keeps a reference to that view typed as
 * UserInfoView.
 */
package com.brimevex.mall.business.my.holder;

import android.content.Context;
import android.view.View;

import com.brimevex.mall.business.my.view.UserInfoView;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

public class UserInfoHolder extends ViewHolderCreator.ViewHolder {

    private UserInfoView userInfoView;

    public UserInfoHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View itemView) {
        // The cast throws ClassCastException unless this holder's root view is a UserInfoView.
        userInfoView = (UserInfoView) itemView;
    }

}
