package com.brinotia.imui.bean;

/**
 * Card asking the buyer to confirm the delivery address of an order. order_confirm_status: 0
 * waiting, 1 confirmed, 2 asked to modify.
 */
public class OrderConfirmData extends OrderCardBase {

    public Address buyer_address;
    public int order_confirm_status;
}
