package com.brimevex.mall.business.order.entity;

import com.brimevex.mall.business.order.adapter.OrderListMultiAdapter;

/**
 * One action of an order's "more" bubble: its label, the button it stands for and the order
 * (dataInfo) it acts on.
 */
public class PopItemEntity<T> {
    public String itemName;
    public OrderListMultiAdapter.StatusButton statusButton;
    public T dataInfo;
}
