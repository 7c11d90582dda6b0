/*
 * Creates a holder whose content view is the UserInfoViewNew inflated from my_header_card_v2, the
 * view that UserInfoController fills.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.R;
import com.brimevex.mall.business.my.view.UserInfoViewNew;

public class UserInfoHolder extends BaseMineViewHolder<UserInfoViewNew> {

    public UserInfoHolder(@NonNull UserInfoViewNew itemView) {
        super(itemView);

    }

    public static UserInfoHolder getInstance(Context context) {
        // The cast needs the layout root to be a UserInfoViewNew; any other root throws
        // ClassCastException.
        UserInfoViewNew view = (UserInfoViewNew) inflate(context, R.layout.my_header_card_v2);
        return new UserInfoHolder(view);
    }
}
