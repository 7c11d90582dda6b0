/*
 * Checks that requests carry an X-Page-Id header. Outside the development environment, a missing
 * one is logged as a NoPageIdHeaderException, which is never thrown. A request is exempt when it
 * has the ignore_check_page_id marker, which is always stripped, or when its path is on a fixed
 * list. The request always proceeds.
 */
package com.brimevex.mall.http.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solrato.base.config.EnvironmentManager;
import com.obvelia.base.LogHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ReportBundleInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The X-Page-Id header is read but not removed, so it reaches the server unchanged.
        String pageId = request.header("X-Page-Id");
        String ignoreCheck = request.header("ignore_check_page_id");

        boolean isIgnoreCheckPageId = !TextUtils.isEmpty(ignoreCheck);

        if (isIgnoreCheckPageId) {
            request = request.newBuilder().removeHeader("ignore_check_page_id").build();
        }

        if (!EnvironmentManager.isDevEnvironment()) {
            // 非开发环境才上报

            HttpUrl httpUrl = request.url();
            String url = httpUrl == null ? "" : httpUrl.toString();
            // Only the URL path is compared, so a query string does not affect the match; for
            // example, a URL ending in /v1/im/login?x=1 yields /v1/im/login and is exempt.
            if (TextUtils.isEmpty(pageId)) {
                String path = Uri.parse(url).getPath();

                if (!isIgnoreCheckPageId && !isPathWithoutPageId(path)) {
                    LogHelper.logError(new NoPageIdHeaderException(url + " 没有添加请求头信息"));
                    Log.e("ReportBundleInterceptor", "接口地址：" + url + " pageId:" + pageId + " path:" + path);
                }
            }
        }

        return chain.proceed(request);
    }

    /**
     * This exception is only created to be passed to LogHelper.logError, so its stack trace is
     * taken inside this interceptor.
     */
    public static class NoPageIdHeaderException extends Exception {
        public NoPageIdHeaderException(String message) {
            super(message);
        }
    }

    /**
     * Matches exactly and case-sensitively against a fixed set. An empty or null path is never
     * exempt, and a trailing slash or a different version prefix makes a path count as missing its
     * page id.
     */
    private static boolean isPathWithoutPageId(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        switch (path) {
            case "/v2/home/bottom_navs":
            case "/static/conf/instruction.json":
            case "/v2/home/stay/info":
            case "/v2/home/nav":
            case "/v2/home/stay/resource":
            case "/v1/upgrade/android":
            case "/v1/config/backstage_push":
            case "/v1/im/notices/unread_count":
            case "/v1/device/imei":
            case "/v1/reward_coins/surf_goods":
            case "/v1/users/refresh_token":
            case "/v1/config/resource":
            case "/v1/device/source":
            case "/v1/im/accounts":
            case "/v1/users/malls/list":
            case "/v1/billboard/float":
            case "/v1/billboard/activate":
            case "/v1/exps/list":
            case "/v1/recommend/danmu":
            case "/v1/device/users":
            case "/v1/missions/users":
            case "/v1/config/common":
            case "/v1/device/id":
            case "/apiv2/app/check":
            case "/v1/im/login":
            case "/v1/device/id_supplier":
            case "/v1/config/features":
            case "/v1/device/id/correct":
            case "/v1/config/search_bar":
            case "/v1/users/client/collection":
                return true;
        }
        return false;
    }
}
