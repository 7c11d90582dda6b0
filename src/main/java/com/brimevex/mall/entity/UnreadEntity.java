/*
 * Carries unread coupon and refund counts as int fields that read 0 until set, each exposed by a
 * getter and setter pair.
 */
package com.brimevex.mall.entity;

import com.solrato.base.binding.Bindable;

public class UnreadEntity implements Bindable {
    private int unread_coupon;
    private int unread_refund;

    public int getUnread_coupon() {
        return unread_coupon;
    }

    public void setUnread_coupon(int unread_coupon) {
        this.unread_coupon = unread_coupon;
    }

    public int getUnread_refund() {
        return unread_refund;
    }

    public void setUnread_refund(int unread_refund) {
        this.unread_refund = unread_refund;
    }
}
