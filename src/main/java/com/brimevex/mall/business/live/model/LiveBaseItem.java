package com.brimevex.mall.business.live.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a live goods list: its kind (type 1 a goods of the bag list, 2 a goods of the
 * horizontal list) and its data.
 */
public class LiveBaseItem {

    public static final int TYPE_GOODS = 1;
    public static final int TYPE_HOR_GOODS = 2;

    public int type;
    public Object data;

    public LiveBaseItem() {
    }

    public LiveBaseItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The bag's goods as goods rows.
     */
    public static List<LiveBaseItem> transform(LiveShoppingBoxBean bag) {
        List<LiveBaseItem> items = new ArrayList<>();
        if (bag != null && bag.goods != null) {
            for (LiveGoodsEntity goods : bag.goods) {
                if (goods != null) {
                    items.add(new LiveBaseItem(TYPE_GOODS, goods));
                }
            }
        }
        return items;
    }

    /**
     * The goods of the row, or null.
     */
    public static LiveGoodsEntity getGoodsBean(LiveBaseItem item) {
        return item != null && item.data instanceof LiveGoodsEntity ? (LiveGoodsEntity) item.data : null;
    }
}
