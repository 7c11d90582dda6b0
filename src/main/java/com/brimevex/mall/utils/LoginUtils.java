package com.brimevex.mall.utils;

import android.content.Context;

import com.report.PageReporter;

/**
 * Opening the login screen; see {@link ActivityNavigator}.
 */
public class LoginUtils extends ActivityNavigator {

    public static void toLogin(Context context, PageReporter fromPage) {
        openLogin(context, fromPage);
    }
}
