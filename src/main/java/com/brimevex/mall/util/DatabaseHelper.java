/*
 * Gives the goods screen short names over the inherited record store: a collected check by goods
 * id, saving a history row, and saving or removing a collect row.
 */
package com.brimevex.mall.util;

import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;

/**
 * Collected goods and browsing history of the goods screen; see {@link LocalRecordManager}.
 */
public class DatabaseHelper extends LocalRecordManager {

    public static boolean isCollected(String goodsId) {
        return isGoodsCollected(goodsId);
    }

    public static void saveHistory(HistoryGoodsId history) {
        save(history);
    }

    public static void saveCollect(CollectGoodsId collect) {
        save(collect);
    }

    public static void deleteCollect(CollectGoodsId collect) {
        remove(collect);
    }
}
