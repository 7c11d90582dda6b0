/*
 * Rewrites a link whose goods or productDetail fragment holds a goods_id query into the short
 * /goods?id= path, returning the input unchanged when it cannot.
 */
package com.brimevex.mall.im.utils;

import android.net.Uri;
import android.text.TextUtils;

public class GoodsUrlHelper {

    /**
     * 转换旧链接至新链接
     * 商品详情：#/goods 或 #/productDetail => /goods?id=
     * @param oldUrl 旧链接
     * @return 新链接
     */
    public static String handleGoodsUrl(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return oldUrl;
        }
        String queryUrl = null;
        if (oldUrl.contains("#/goods")) {
            // Taking from one past the index drops the #, so x#/goods?goods_id=42 gives
            // /goods?goods_id=42 and the result /goods?id=42.
            queryUrl = oldUrl.substring(oldUrl.indexOf("#/goods") + 1);
        }
        // Checked second, so productDetail wins when both appear.
        if (oldUrl.contains("#/productDetail")) {
            queryUrl = oldUrl.substring(oldUrl.indexOf("#/productDetail") + 1);
        }
        if (TextUtils.isEmpty(queryUrl)) {
            return oldUrl;
        }
        Uri uri = Uri.parse(queryUrl);
        String goodId = uri.getQueryParameter("goods_id");
        if (TextUtils.isEmpty(goodId)) {
            return oldUrl;
        }
        return "/goods?id=" + goodId;
    }
}
