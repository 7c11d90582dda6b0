package com.brimevex.mall.business.goods.entity;

/**
 * A group-buying offer of the goods: how many people form a group.
 */
public class Groups {
    private long group_id;
    private int customer_num;

    public long getGroup_id() {
        return group_id;
    }

    public int getCustomer_num() {
        return customer_num;
    }
}
