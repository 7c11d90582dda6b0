/*
 * Creates a holder whose content view is the MyFundView inflated from my_fund.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.R;
import com.brimevex.mall.business.my.view.MyFundView;

public class MyFundHolder extends BaseMineViewHolder<MyFundView> {
    public MyFundHolder(@NonNull MyFundView itemView) {
        super(itemView);
    }

    public static MyFundHolder getInstance(Context context) {
        // The cast needs the root of my_fund to be a MyFundView; any other root throws
        // ClassCastException.
        MyFundView fundView = (MyFundView) inflate(context, R.layout.my_fund);
        return new MyFundHolder(fundView);
    }
}
