/*
 * Holds a goods id and a chat origin type in two public mutable fields.
 */
package com.brimevex.mall.im;

import com.brimevex.mall.im.activity.ChatActivity;

public class OrderEvent {
    public String goodsId;
    public ChatActivity.FromType fromType;
}
