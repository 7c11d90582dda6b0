package com.brinotia.im.bean;

/**
 * Posted on the event bus after a coupon was taken in chat, so coupon cards refresh.
 */
public class RefreshIMCoupon {
}
