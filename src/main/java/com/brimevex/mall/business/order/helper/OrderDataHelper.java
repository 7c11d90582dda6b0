/*
 * Two static builders flatten data into MultiItemEntity rows. Each order becomes a header, one row
 * per goods and a footer, all pointing to the same order object. Recommended goods become rows
 * numbered in sequence. Both return a new list, empty for null input, never null.
 */
package com.brimevex.mall.business.order.helper;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.business.order.entity.OrderContentEntity;
import com.brimevex.mall.business.order.entity.OrderFooterEntity;
import com.brimevex.mall.business.order.entity.OrderGoodsEntity;
import com.brimevex.mall.business.order.entity.OrderHeaderEntity;
import com.brimevex.mall.business.order.entity.OrderListChildEntity;
import com.brimevex.mall.business.order.entity.OrderRecommendEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns orders and recommended goods into the rows of the order list.
 */
public final class OrderDataHelper {

    private OrderDataHelper() {
    }

    /**
     * Each order as its header (shop and status), one content row per goods and its footer
     * (total and buttons).
     */
    public static List<MultiItemEntity> ordersToAdapterData(List<OrderListChildEntity> orders) {
        List<MultiItemEntity> rows = new ArrayList<>();
        // Returning an empty list rather than null lets callers add the result directly.
        if (orders == null) {
            return rows;
        }
        for (OrderListChildEntity order : orders) {
            // Null orders add no rows. An order whose goods_list is null still gets its header and
            // footer.
            if (order == null) {
                continue;
            }
            OrderHeaderEntity header = new OrderHeaderEntity();
            header.setOrderListChildEntity(order);
            rows.add(header);
            List<OrderGoodsEntity> goodsList = order.getGoods_list();
            if (goodsList != null) {
                for (OrderGoodsEntity goods : goodsList) {
                    // Each goods row also holds its order, so it can reach order-level data such
                    // as the status.
                    OrderContentEntity content = new OrderContentEntity();
                    content.setOrderListChildEntity(order);
                    content.setOrderGoodsEntity(goods);
                    rows.add(content);
                }
            }
            OrderFooterEntity footer = new OrderFooterEntity();
            footer.setOrderListChildEntity(order);
            rows.add(footer);
        }
        return rows;
    }

    /**
     * Each recommended goods as a grid row, numbered (index) from startIndex on.
     */
    public static List<MultiItemEntity> redommendsToMultiListData(List<GeneralGoodsEntity> goodsList, int startIndex) {
        List<MultiItemEntity> rows = new ArrayList<>();
        if (goodsList == null) {
            return rows;
        }
        // For example, startIndex 10 with [a, null, b] numbers a 10 and b 11, because a null entry
        // uses no number.
        int index = startIndex;
        for (GeneralGoodsEntity goods : goodsList) {
            if (goods == null) {
                continue;
            }
            // This writes into the passed goods objects, so the caller's own items are renumbered
            // too.
            goods.index = index++;
            OrderRecommendEntity row = new OrderRecommendEntity();
            row.generalGoodsEntity = goods;
            rows.add(row);
        }
        return rows;
    }
}
