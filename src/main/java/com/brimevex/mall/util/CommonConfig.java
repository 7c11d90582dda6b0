package com.brimevex.mall.util;

import com.brimevex.mall.utils.AppConstants;

/**
 * Local paths of the offline H5 resources.
 */
public class CommonConfig {

    public static class Paths {
        public static final String htmlResourceDir = AppConstants.StoragePaths.htmlDir;
    }
}
