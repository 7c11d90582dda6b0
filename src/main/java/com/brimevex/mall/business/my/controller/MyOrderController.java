/*
 * Turns per-status order counts into badges on four order entries: status 1 is pending payment, 4
 * pending delivery, 5 pending receipt and 6 pending evaluation. Other statuses are ignored. A null
 * entity or null data clears all four badges.
 */
package com.brimevex.mall.business.my.controller;

import com.solrato.base.binding.ViewBinder;
import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.business.my.view.MyOrderView;
import com.brimevex.mall.entity.response.RedOrderEntity;
import com.obvelia.base.view.badge.Badge;

import java.util.List;

public class MyOrderController extends ViewBinder<MyOrderView, RedOrderEntity> {

    @Override
    public void bind(MyOrderView view, RedOrderEntity entity) {
        if (view == null) {
            return;
        }

        if(entity == null || entity.getData() == null) {
            setAllOrderLogoutStatus(view);
            return;
        }

        List<RedOrderEntity.DataBean.ListBean> list = entity.getData().getList();
        // An empty list returns without touching the badges, so earlier counts remain.
        if(CollectionUtil.isEmpty(list)) {
            return;
        }

        // Each item sets only its own status badge. A status that appears twice ends with the
        // later quantity, and a status that is absent keeps its prior badge.
        int scale = list.size();
        for(int i = 0; i < scale; i++) {
            RedOrderEntity.DataBean.ListBean bean = list.get(i);
            if(bean == null) {
                continue;
            }

            switch (bean.getOrderStatus()) {
                case 1:
                    setOrderStatus(view.getPendingPayment(), bean.getQuantity());
                    break;
                case 4:
                    setOrderStatus(view.getPendingDelivery(), bean.getQuantity());
                    break;
                case 5:
                    setOrderStatus(view.getPendingReceived(), bean.getQuantity());
                    break;
                case 6:
                    setOrderStatus(view.getPendingEvaluate(), bean.getQuantity());
                    break;
                default:
                    break;
            }
        }
    }

    private void setOrderStatus(MyOrderView.ViewHolder holder, int size) {
        if(holder == null || holder.getImgIcon() == null) {
            return;
        }

        // Zero shows empty text, while 3 shows "3".
        Badge.attach(holder.getImgIcon()).setText(size == 0 ? "" : String.valueOf(size));
    }

    private void setAllOrderLogoutStatus(MyOrderView view) {
        setOrderStatus(view.getPendingPayment(), 0);
        setOrderStatus(view.getPendingDelivery(), 0);
        setOrderStatus(view.getPendingReceived(), 0);
        setOrderStatus(view.getPendingEvaluate(), 0);
    }
}
