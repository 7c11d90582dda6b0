package com.brimevex.mall.util;

import com.brimevex.mall.entity.dbEntity.SearchRecord;
import com.brimevex.mall.utils.DaoUtils;

import java.util.List;

/**
 * Local records (collections, browsing history, searches) in the app database; see
 * {@link DaoUtils}.
 */
public class LocalRecordManager extends DaoUtils {

    public static void saveRecord(Object record) {
        save(record);
    }

    /**
     * Every row of the given entity in the current user's database.
     */
    public static <T> List<T> queryAllByType(Class<T> entityClass) {
        return getSession2().loadAll(entityClass);
    }

    public static List<SearchRecord> queryAllSearchRecords() {
        return getSearchRecords();
    }
}
