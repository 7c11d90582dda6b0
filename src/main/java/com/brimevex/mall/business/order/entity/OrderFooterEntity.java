package com.brimevex.mall.business.order.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.entity.OrderListEntity;

/**
 * Footer row of view type 2 in a multi-item order list. It holds the same two order references as
 * the header row: an OrderListEntity list bean and an OrderListChildEntity, both null until set.
 */
public class OrderFooterEntity implements MultiItemEntity {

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
        // Type 2 gives footers their own layout in the adapter.
        return 2;
    }
}
