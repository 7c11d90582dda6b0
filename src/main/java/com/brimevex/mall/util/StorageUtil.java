package com.brimevex.mall.util;

import com.brimevex.mall.utils.StorageUtils;

/**
 * Storage checks; see {@link StorageUtils}.
 */
public class StorageUtil extends StorageUtils {
}
