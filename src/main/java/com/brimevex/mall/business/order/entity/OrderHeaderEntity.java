package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.entity.OrderListEntity;

/**
 * Description : 订单头
 */

public class OrderHeaderEntity implements MultiItemEntity {

    private OrderListEntity.DataBean.ListBean listBean;
    private OrderListChildEntity orderListChildEntity;

    public OrderListEntity.DataBean.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(OrderListEntity.DataBean.ListBean listBean) {
        this.listBean = listBean;
    }

    public OrderListChildEntity getOrderListChildEntity() {
        return orderListChildEntity;
    }

    public void setOrderListChildEntity(OrderListChildEntity orderListChildEntity) {
        this.orderListChildEntity = orderListChildEntity;
    }

    @Override
    public int getItemType() {
        // Zero must differ from the 1, 2 and 3 returned by the content, footer and divider rows.
        return 0;
    }
}
