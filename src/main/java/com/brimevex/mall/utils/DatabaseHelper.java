package com.brimevex.mall.utils;

import com.brimevex.mall.util.LocalRecordManager;

/**
 * Search history records; see {@link LocalRecordManager}.
 */
public class DatabaseHelper extends LocalRecordManager {
}
