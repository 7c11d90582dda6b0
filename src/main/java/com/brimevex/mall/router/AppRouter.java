package com.brimevex.mall.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mzule.activityrouter.router.Routers;
import com.brimevex.mall.activity.BrowserActivity;
import com.brimevex.mall.activity.BrowserPreloadActivity;
import com.brimevex.mall.preload.PreloadFragmentManager;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.webview.dialog.WebViewDialogManager;

import java.util.HashMap;

/**
 * android端的路由，是对activity的路由
 * 如果跳转的是webview,则跳转到{@link com.brimevex.mall.activity.BrowserActivity}
 */

public class AppRouter {

    /**
     * Matches the __modal=1 marker as plain text or percent-encoded with either hex case, so
     * "a.html?x=__modal%3d1" counts as modal; empty or null input is never modal.
     */
    public static boolean isModal(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        return url.contains("__modal=1") ||
            url.contains("__modal%3D1") ||
            url.contains("__modal%3d1");
    }

    /**
     * Same three-form substring test as isModal, for the __nodelay=1 marker.
     */
    public static boolean isNoDelay(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        return url.contains("__nodelay=1") ||
            url.contains("__nodelay%3D1") ||
            url.contains("__nodelay%3d1");
    }

    /**
     * The map, when not null, travels to the browser activity under base_activity_key; a null
     * context or empty url opens nothing.
     */
    public static void openUrl(Context context, String url, HashMap map) {
        if (context == null || TextUtils.isEmpty(url))
            return;
        if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            // A link with no scheme is a path on the app server: "/goods/1" loses its slash and
            // becomes ServerUrls.getAppUrl() + "goods/1".
            if (url.startsWith("/")) url = url.substring(1);
            url = ServerUrls.getAppUrl() + url;
        }
        Uri uri = Uri.parse(url);
        // The modal test runs on the absolute url and returns before any activity is chosen, so
        // modal links never reach the browser activities.
        if (isModal(url)) {
            WebViewDialogManager.loadDialogUrl(context, url);
            return;
        }

        Intent intent;
        // The preload manager is asked with the same absolute url, so the preloaded page is found
        // only when it was registered under that exact string.
        if (PreloadFragmentManager.getInstance().isPreloading(url)) {
            intent = new Intent(context, BrowserPreloadActivity.class);
        } else {
            intent = new Intent(context, BrowserActivity.class);
        }
        if (context instanceof Activity) {
            //nothing
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the Application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        if (map != null) {
            intent.putExtra("base_activity_key", map);
        }
        // With an empty activity stack the browser intent is not used; the main route is opened
        // instead, carrying the url as launch_schema.
        if (ActivityStack.getActivityCount() == 0) {
            ARouter.getInstance().build("/main/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("launch_schema", url).navigation();
        } else
            context.startActivity(intent);
    }

    private static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 华为设备上带有push_schema参数的链接
     */
    private static boolean hasPushSchema(Uri uri) {
        // True only on devices whose manufacturer is "huawei" in any case and whose link has a
        // non-empty push_schema query value.
        return isHuawei() && !TextUtils.isEmpty(uri.getQueryParameter("push_schema"));
    }

    /**
     * A requestCode of 0 or more, given with an Activity context, opens the route for a result;
     * Router2 always passes -1.
     */
    public static void openUri(Context context, Uri uri, int requestCode) {
        if (uri == null || context == null) {
            return;
        }
        String str = uri.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String scheme = uri.getScheme();


        // main
        boolean intercepted = false;
        if ("brimevex".equalsIgnoreCase(scheme) && "main".equalsIgnoreCase(uri.getHost())) {
            intercepted = openRouter(context, uri, requestCode);
        }
        if (intercepted) {
            return;
        }

        // Cold start: MainActivity receives the whole URI. Huawei push links skip this path and go
        // through normal routing, even with no activity running.
        if (ActivityStack.getActivityCount() == 0 && !hasPushSchema(uri)) {
            openInLaunchScheme(context, uri);
            return;
        }

        //uri is solrato or brimevex scheme
        if (routeSolratoScheme(context, uri, scheme, requestCode)) {
            return;
        }

        // isMega covers any non-empty scheme other than solrato-prefixed or brimevex, such as
        // https. hasDot catches unresolved router links that still name an .htm or .html page.
        boolean isMega = !TextUtils.isEmpty(scheme) && !scheme.toLowerCase().startsWith("solrato") && !"brimevex".equalsIgnoreCase(scheme);
        boolean hasDot = str.toLowerCase().contains(".htm");

        if (isMega || hasDot) {
            //uri is http || https
            openUrl(context, str, null);
            return;
        }
        AppLogger.error("AppRouter", "无法找到的目标链接：" + str);
    }

    private static boolean routeSolratoScheme(Context context, Uri uri, String scheme, int requestCode) {
        if (!TextUtils.isEmpty(scheme) && !scheme.toLowerCase().startsWith("solrato") && !"brimevex".equalsIgnoreCase(scheme)) {
            return false;
        }
        String str = uri.toString();
        //no scheme,brimevex://xx
        if (TextUtils.isEmpty(scheme)) {
            if (str.startsWith("/")) {
                str = str.substring(1);
            }
            uri = Uri.parse("brimevex://" + str);
        }
        return openRouter(context, uri, requestCode);
    }

    /**
     * The boolean result tells the callers whether the router handled the URI; a false result lets
     * openUri fall through to its next step.
     */
    private static boolean openRouter(Context context, Uri uri, int requestCode) {
        if (requestCode >= 0 && context instanceof Activity) {
            return Routers.openForResult((Activity) context, uri, requestCode);
        } else {
            return Routers.open(context, uri);
        }
    }

    /**
     * activity栈为空时，启动MainActivity并带上launch_schema
     */
    private static void openInLaunchScheme(Context context, Uri uri) {
        TimeTracker.getInstance().trackSilently("==> AppRouter open in launch_scheme");
        try {
            // MainActivity is looked up by class name at run time; a lookup or start failure is
            // caught and logged, and nothing opens.
            Intent intent = new Intent(context, Class.forName("com.brimevex.mall.business.main.MainActivity"));
            if (context instanceof Application) {
                // Only an Application context gets NEW_TASK here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("launch_schema", uri.toString());
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error("AppRouter", "open url: " + uri.toString() + " e:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
