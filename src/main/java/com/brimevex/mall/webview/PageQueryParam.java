/*
 * Process-wide singleton that stores page parameter strings from H5 under a page key and turns
 * them into maps on request. getParamMap parses the stored string as a URL query and caches the
 * result under that exact string, so equal strings share one parsed map. Storing a new string for
 * a key makes the next getParamMap parse it afresh.
 */
package com.brimevex.mall.webview;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.brimevex.mall.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @Desc 用于存储 h5 传递的页面参数
 */
public class PageQueryParam {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder{
        private static final PageQueryParam INSTANCE = new PageQueryParam();
    }

    private PageQueryParam(){}

    public static PageQueryParam getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * A new string replaces the old one for the key; the earlier parsed map stays cached under its
     * old string.
     */
    public void addParam(String key, String param){
        pageParams.put(key, param);
    }

    public String getParamString(String key){
        return pageParams.get(key);
    }

    public Map<String, String> getParamMap(String key){
        String paramString = pageParams.get(key);
        // A missing or empty string yields an immutable empty map.
        if (TextUtils.isEmpty(paramString)){
            return Collections.emptyMap();
        }
        Map<String, String> map = pageParamMap.get(paramString);
        if (map == null){
            map = new HashMap<>();
            // A dummy scheme and host let Uri parse the bare string as a query: "a=1&b=x" gives
            // {a=1, b=x}, and a repeated name keeps its first value.
            Uri uri = Uri.parse("http://a.com?" + paramString);
            Set<String> keys = uri.getQueryParameterNames();
            for (String s : keys) {
                map.put(s, uri.getQueryParameter(s));
            }
            pageParamMap.put(paramString, map);
        }

        Logger.debug(TAG, "getParamMap _map ：" + map.toString());
        // Callers get the cached mutable map itself, shared with later callers for the same
        // string.
        return map;
    }

    private static final String TAG = "PageQueryParam";

    private ArrayMap<String, String> pageParams = new ArrayMap<>();
    /**
     * Parse cache keyed by the raw query string; entries are never removed.
     */
    private ArrayMap<String, Map<String, String>> pageParamMap = new ArrayMap<>();

    public static final String PAGE_NAME_PERSONAL = "personal";
    public static final String PAGE_NAME_INDEX = "index";
}
