/*
 * Keeps a single shared registry that maps page urls to ARouter Postcards, so a url a WebView is
 * about to open can be sent to a native route instead. bindEvent, removeEvent and clearEvent edit
 * the registry. intercept checks it only while HomeActivity is the top activity, and only after at
 * least one binding exists. sameUrl decides whether a registered url and the requested one count
 * as the same page. Before comparing, it rewrites local file urls onto the app server's base url
 * by way of transformFileUri. Two urls match if they are equal strings, or if they share host and
 * path and agree on their id-like query parameters.
 */
package com.brimevex.mall.webview;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.host.HomeActivity;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ServerUrls;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HomeUrlPageInterceptor {

    private static final String TAG = "HomeUrlPageInterceptor";
    /**
     * Maps each registered url to the route it opens. The map is created on the first bindEvent
     * and stays null until then, so every reader checks for null first.
     */
    private ArrayMap<String, Postcard> interceptUrls = null;

    /**
     * The holder class defers creating the single instance until getInstance first touches it, and
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final HomeUrlPageInterceptor INSTANCE = new HomeUrlPageInterceptor();
    }

    public static HomeUrlPageInterceptor getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private HomeUrlPageInterceptor(){}

    public void bindEvent(String url, Postcard card) {
        AppLogger.debug(TAG, "bindEvent  url: " + url);
        if (interceptUrls == null) {
            interceptUrls = new ArrayMap<>();
        }
        // Binding the same url string again replaces its earlier Postcard. A null card is stored
        // too, and when it matches it intercepts the url without navigating anywhere.
        interceptUrls.put(url, card);
    }

    public void removeEvent(String url) {
        AppLogger.debug(TAG, "removeEvent  url: " + url);
        if (interceptUrls != null) {
            interceptUrls.remove(url);
        }
    }

    public void clearEvent(){
        if (interceptUrls != null){
            interceptUrls.clear();
        }
    }

    public boolean intercept(String url) {
        AppLogger.debug(TAG, "intercept  url: " + url);
        if (interceptUrls == null || interceptUrls.size() == 0) {
            AppLogger.debug(TAG, "intercept  result:(无拦截事件) false");
            return false;
        }
        Activity activity = ActivityStack.getTopActivity();
        // Interception applies only while the home screen is on top. On any other screen, every
        // url falls through with false.
        if (activity != null && activity instanceof HomeActivity) {
            // The first registered url that sameUrl accepts wins: its Postcard is navigated, and
            // true tells the caller the url was handled.
            for (Map.Entry<String, Postcard> entry : interceptUrls.entrySet()) {
                if (sameUrl(entry.getKey(), url)) {
                    Postcard postcard = entry.getValue();
                    if (postcard != null) {
                        postcard.navigation();
                    }
                    AppLogger.debug(TAG, "intercept  result: true");
                    return true;
                }
            }
            AppLogger.debug(TAG, "intercept  result: false");
            return false;
        } else {
            AppLogger.debug(TAG, "intercept  result:(非首页拦截) false");
            return false;
        }
    }

    private static boolean sameUrl(String urlOrigin, String url2) {
        AppLogger.debug(TAG, "sameUrl  url: " + urlOrigin + "  url2: " + url2);
        if (TextUtils.isEmpty(urlOrigin) || TextUtils.isEmpty(url2)) {
            return false;
        }
        Uri uri = transformFileUri(Uri.parse(urlOrigin));
        Uri uri2 = transformFileUri(Uri.parse(url2));
        // __pass=1 on either url opts out of matching. It is checked before exact equality, so
        // even two identical strings that carry it do not match.
        if ("1".equals(uri2.getQueryParameter("__pass")) || "1".equals(uri.getQueryParameter("__pass"))) {
            return false;
        }
        // This compares the raw strings, not the file-rewritten forms.
        if (TextUtils.equals(urlOrigin, url2)) {
            return true;
        }
        boolean sameHost = TextUtils.equals(uri.getHost(), uri2.getHost());
        boolean samePath = TextUtils.equals(uri.getPath(), uri2.getPath());
        if (!(sameHost && samePath)) {
            return false;
        }
        // every query parameter of either url whose name ends in 'id' (except page_id and pos_id) must match
        Set<String> pNamesU2 = uri2.getQueryParameterNames();
        Set<String> pNamesU1 = uri.getQueryParameterNames();
        Set<String> names = new HashSet<>();
        if (!CollectionUtils.isEmpty(pNamesU1)) {
            for (String p : pNamesU1) {
                // Lower-casing makes the suffix test case-insensitive, so userId and USERID both
                // count, and so does any name that merely ends in those letters, such as paid.
                // Example: h/p?item_id=5&page_id=1 and h/p?item_id=5&page_id=2 match, but
                // item_id=6 would not.
                if (!TextUtils.isEmpty(p) && p.toLowerCase().endsWith("id")) {
                    if (p.toLowerCase().endsWith("page_id") || p.toLowerCase().endsWith("pos_id")) {
                        continue;
                    }
                    names.add(p);
                }
            }
        }
        if (!CollectionUtils.isEmpty(pNamesU2)) {
            for (String p : pNamesU2) {
                if (!TextUtils.isEmpty(p) && p.toLowerCase().endsWith("id")) {
                    if (p.toLowerCase().endsWith("page_id") || p.toLowerCase().endsWith("pos_id")) {
                        continue;
                    }
                    names.add(p);
                }
            }
        }
        // A name missing from one url yields null on that side, which differs from any value, so
        // an id present in only one url fails the match.
        for (String name : names) {
            String paramU1 = uri.getQueryParameter(name);
            String paramU2 = uri2.getQueryParameter(name);
            if (!TextUtils.equals(paramU1, paramU2)){
                return false;
            }
        }
        return true;
    }

    /**
     * 处理本地页面文件的url
     *
     * @param uri oldUri
     * @return realUri
     */
    private static Uri transformFileUri(Uri uri) {
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            Uri newUri;
            if (TextUtils.isEmpty(path)) {
                return uri;
            }
            int index = path.lastIndexOf("/");
            if (index < 0) {
                return uri;
            } else {
                path = path.substring(index);
            }
            if (TextUtils.isEmpty(path)) {
                return uri;
            }
            path.replaceAll("_", "/");
            Uri.Builder builder = Uri.parse(ServerUrls.getAppUrl()).buildUpon();
            builder.path(path.replaceAll("_", "/"));
            newUri = builder.build();
            AppLogger.debug(TAG, "transformFileUri  _ url:" + uri + " newUri:" + newUri);
            return newUri;
        }
        return uri;
    }
}
