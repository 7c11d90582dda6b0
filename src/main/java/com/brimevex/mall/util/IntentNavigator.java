package com.brimevex.mall.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brimevex.mall.activity.BrowserActivity;
import com.brimevex.mall.utils.ActivityNavigator;
import com.report.PageReportHelper;
import com.report.PageReporter;

/**
 * Screen navigation of {@link ActivityNavigator} plus the login-first and browser-for-result
 * steps this package's callers use.
 */
public class IntentNavigator extends ActivityNavigator {

    /**
     * Opens the login screen; after login, target is started.
     */
    public static void loginThen(Context context, Intent target, PageReporter fromPage) {
        openLogin(context, target, fromPage);
    }

    public static void loginWithTarget(Context context, Intent target, PageReporter fromPage) {
        openLogin(context, target, fromPage);
    }

    public static void loginWithReport(Context context, PageReporter fromPage) {
        openLogin(context, fromPage);
    }

    /**
     * Opens the url in the in-app browser; the fragment gets the result under requestCode.
     */
    public static void openBrowserForResult(Fragment fragment, PageReporter fromPage, String url, int requestCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("base_activity_key", PageReportHelper.toResMap(fromPage, null));
        fragment.startActivityForResult(intent, requestCode);
    }
}
