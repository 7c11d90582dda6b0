/*
 * Holds one page of order results as a Serializable bean: an offset and a list of
 * OrderListChildEntity items, each reached only through its getter and setter.
 */
package com.brimevex.mall.business.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * description：订单全部返回参数
 */

public class OrderAllEntity implements Serializable {

    /**
     * Stored as a String; nothing here parses or checks it, so it stays null until set.
     */
    private String offset;
    private List<OrderListChildEntity> order_items;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public List<OrderListChildEntity> getOrder_items() {
        return order_items;
    }

    public void setOrder_items(List<OrderListChildEntity> order_items) {
        this.order_items = order_items;
    }
}
