/*
 * Shows the unread refund count as a badge on the return/exchange icon. A count of zero or a null
 * entity clears the badge text.
 */
package com.brimevex.mall.business.my.controller;

import com.solrato.base.binding.ViewBinder;
import com.brimevex.mall.business.my.view.MyOrderView;
import com.brimevex.mall.entity.UnreadEntity;
import com.obvelia.base.view.badge.Badge;

public class MyFeaturesController extends ViewBinder<MyOrderView, UnreadEntity> {
    @Override
    public void bind(MyOrderView view, UnreadEntity entity) {
        // Returns early if any step to the icon is missing.
        if(view == null || view.getReturnExchange() == null
                || view.getReturnExchange().getImgIcon() == null) {
            return;
        }

        Badge.attach(view.getReturnExchange().getImgIcon()).setText(entity == null || entity.getUnread_refund() == 0
                ? "" : String.valueOf(entity.getUnread_refund()));
    }
}
