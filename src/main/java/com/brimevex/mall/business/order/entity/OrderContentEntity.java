/*
 * Wraps one order as a multi-item list row of view type 1. It carries an OrderListEntity list
 * bean, an OrderListChildEntity and an OrderGoodsEntity, each set on its own and null until its
 * setter runs.
 */
package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.entity.OrderListEntity;

/**
 * Description : 订单内容
 */

public class OrderContentEntity implements MultiItemEntity {

    private OrderListEntity.DataBean.ListBean listBean;
    private OrderListChildEntity orderListChildEntity;
    private OrderGoodsEntity orderGoodsEntity;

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

    public OrderGoodsEntity getOrderGoodsEntity() {
        return orderGoodsEntity;
    }

    public void setOrderGoodsEntity(OrderGoodsEntity orderGoodsEntity) {
        this.orderGoodsEntity = orderGoodsEntity;
    }

    @Override
    public int getItemType() {
        // The constant 1 must stay distinct from the header's 0, the footer's 2 and the divider's
        // 3, because a multi-item adapter picks a row layout from this value.
        return 1;
    }
}
