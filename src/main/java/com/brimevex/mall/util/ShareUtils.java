package com.brimevex.mall.util;

import com.brimevex.mall.entity.CustomShare;
import com.brimevex.mall.utils.ShareListHelper;

import java.util.List;

/**
 * The share platforms offered by a page; see {@link ShareListHelper}.
 */
public class ShareUtils extends ShareListHelper {

    public static List<CustomShare> parseCustomShares(String shareTypes) {
        return getShareList(shareTypes);
    }
}
