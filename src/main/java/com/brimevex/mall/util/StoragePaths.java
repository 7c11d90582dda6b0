package com.brimevex.mall.util;

import android.os.Environment;

import com.brimevex.mall.utils.AppConstants;

/**
 * Storage roots and the API paths of the older request models; endpoints are relative to the API
 * host, like {@link AppConstants.ApiEndpoints}.
 */
public class StoragePaths {

    public static class Api {
        public static final String GOODS = AppConstants.ApiEndpoints.goodsUrl;
        public static final String CREATE_ORDER = AppConstants.ApiEndpoints.orderUrl;
        public static final String HOME_CHANNEL = AppConstants.ApiVersions.v1Prefix + "channels/";
        public static final String REGISTER = AppConstants.ApiVersions.v1Prefix + "users/register";
    }

    public static class External {
        public static final String root = Environment.getExternalStorageDirectory().getPath();
    }
}
