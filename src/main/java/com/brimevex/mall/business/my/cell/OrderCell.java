/*
 * Tangram cell for the order section of the user page. bindView parses the order badge data and
 * the unread refund data from JSON strings in the extras, then binds the same view twice: first
 * through a MyOrderController with the order data, then through a MyFeaturesController with the
 * refund data. Fresh controllers are built on every bind and replace the previous ones.
 */
package com.brimevex.mall.business.my.cell;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.controller.MyFeaturesController;
import com.brimevex.mall.business.my.controller.MyOrderController;
import com.brimevex.mall.business.my.view.MyOrderView;
import com.brimevex.mall.entity.UnreadEntity;
import com.brimevex.mall.entity.response.RedOrderEntity;
import com.brimevex.mall.util.JsonUtils;
import com.report.PageTracker;
import com.tmall.wireless.tangram.structure.BaseCell;

public class OrderCell extends BaseCell<MyOrderView> {
    private MyOrderController myOrderController;
    private MyFeaturesController myFeaturesController;

    private PageTracker pvPage;

    @Override
    public void bindView(@NonNull MyOrderView view) {
        super.bindView(view);

        pvPage = (PageTracker) view.getTag(AppResources.ViewIds.myfragment_pageinfo_id);
        RedOrderEntity redOrderEntity = null;
        UnreadEntity unreadEntity = null;
        //数据解析
        try {
            if (extras != null) {
                // A missing key, an empty string or a parse error leaves a value null, and both
                // controllers are still called, with that null.
                redOrderEntity = extras.has("my_order_red") && !TextUtils.isEmpty(extras.optString("my_order_red"))
                        ? JsonUtils.parseJson(extras.optString("my_order_red"), RedOrderEntity.class) : null;

                if (extras.has("unread_refund") && !TextUtils.isEmpty(extras.optString("unread_refund"))) {
                    unreadEntity = JsonUtils.parseJson(extras.optString("unread_refund"), UnreadEntity.class);
                }
            }
        } catch (Exception e) {
        }

        myOrderController = new MyOrderController();
        view.setPvPage(pvPage);
        myOrderController.bind(view, redOrderEntity);

        myFeaturesController = new MyFeaturesController();
        myFeaturesController.bind(view, unreadEntity);
    }
}
