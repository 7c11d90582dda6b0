package com.brimevex.mall.f;

import com.brimevex.mall.util.LocalRecordManager;

import java.util.List;

/**
 * Counts of the user's local records; see {@link LocalRecordManager}.
 */
public class DatabaseHelper extends LocalRecordManager {

    public static <T> List<T> findAll(Class<T> entityClass) {
        return queryAllByType(entityClass);
    }
}
