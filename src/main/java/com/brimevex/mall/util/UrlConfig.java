/*
 * Exposes three IM endpoint strings under ApiUrls, each taken from the matching
 * AppConstants.ApiEndpoints field when the class initializes.
 */
package com.brimevex.mall.util;

import com.brimevex.mall.utils.AppConstants;

/**
 * IM endpoints; see {@link AppConstants.ApiEndpoints}.
 */
public class UrlConfig {

    public static class ApiUrls {
        public static final String imLoginUrl = AppConstants.ApiEndpoints.imLoginUrl;
        public static final String imAccountsUrl = AppConstants.ApiEndpoints.imAccountsUrl;
        public static final String imAccountUrl = AppConstants.ApiEndpoints.imAccountUrl;
    }
}
