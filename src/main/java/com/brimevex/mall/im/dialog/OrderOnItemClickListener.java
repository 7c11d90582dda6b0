package com.brimevex.mall.im.dialog;

import com.brimevex.mall.im.response.OrderListResponse;

/**
 * An order was picked in an order list dialog; null when the user chose "no order".
 */
public interface OrderOnItemClickListener {
    void onItemClick(OrderListResponse.Item item);
}
