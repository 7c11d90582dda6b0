package com.brimevex.mall.utils;

/**
 * Process-wide state flags and the store endpoints of the store page.
 */
public class AppState {

    public static class FloatWindowState {
        /** Set once the user has allowed the floating video window. */
        public static boolean permissionGranted;
    }

    public static class Api {
        /** Follow or unfollow a store; needs the store id via String.format. */
        public static final String MALL_FOLLOW = AppConstants.ApiEndpoints.favoriteMallsLikeUrl;
    }
}
