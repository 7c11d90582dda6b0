package com.brinotia.imui.bean;

/**
 * Card telling the buyer where to send returned goods.
 */
public class ReturnGoodsBean extends OrderCardBase {

    public String refund_id;
    public Address refund_address;
    public String desc;
}
