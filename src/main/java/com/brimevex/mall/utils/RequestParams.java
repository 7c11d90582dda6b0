/*
 * Builds request parameters for the mall's HTTP calls: string maps for queries, JSON strings for
 * bodies, and a query-string encoder. Each method creates a new map or JSONObject per call, copies
 * fields from the given entity or arguments, and returns it, so nothing is shared between calls.
 * Several builders add the fixed platform value 50, as a string in maps and as a number in the
 * login body.
 */
package com.brimevex.mall.utils;

import android.text.TextUtils;

import com.brimevex.mall.entity.BaseParameters;
import com.brimevex.mall.entity.CouponParameters;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.entity.HtmlResourceEntity;
import com.brimevex.mall.entity.PrepareOrderCheckoutH5;
import com.brimevex.mall.entity.RecommendParameters;
import com.brimevex.mall.entity.SearchParameters;
import com.brimevex.mall.entity.ShareGoodsParameters;
import com.brimevex.mall.entity.ShareMallParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {

    /**
     * Skips null values and URL-encodes each value as UTF-8, but not the keys, and always prefixes
     * "?". Example: {a="x y", b=null} gives "?a=x+y", and an empty map gives "?". Pairs follow the
     * map's iteration order.
     */
    public static String toQueryString(Map<String, ?> param) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : param.keySet()) {
            if (null == param.get(key)) {
                continue;
            }
            try {
                stringBuilder.append(key)
                        .append("=")
                        .append(URLEncoder.encode(String.valueOf(param.get(key)), "UTF-8"))
                        .append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Cuts the "&" left after the last pair; the length check keeps an empty builder
        // untouched.
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        return "?" + stringBuilder.toString();
    }

    /**
     * Same contents as platformMap, but typed as Map.
     */
    public static Map<String, String> platformParams() {
        Map<String, String> param = new HashMap<>();
        param.put("platform", "50");
        return param;
    }

    /**
     * 拼接分页查询参数串
     *
     * @param size   一页多少条
     * @param offset 当前偏移量
     * @return 格式化后的请求参数
     */
    public static String buildPageQuery(int size, String offset, int opt) {
        // No encoding and no leading "?". Example: size 20, offset "abc", opt 1 give
        // "size=20&offset=abc&opt=1", and a null offset is written as "offset=null".
        return new StringBuffer()
                .append("size=" + size)
                .append("&")
                .append("offset=" + offset)
                .append("&")
                .append("opt=" + opt)
                .toString();
    }

    /**
     * code, mobile and ref are left out when null or empty, while type and platform are always
     * present. Example: only a mobile with type 1 gives the keys mobile, type and platform.
     */
    public static String buildLoginBody(String code, String mobile, int type, String ref) {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(code)) {
                json.put("code", code);
            }
            if (!TextUtils.isEmpty(mobile)) {
                json.put("mobile", mobile);
            }
            json.put("type", type);
            json.put("platform", 50);
            if (!TextUtils.isEmpty(ref)) {
                json.put("ref", ref);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String buildCodeBody(String captchaCode, String mobile, String token) {
        // Passes intent 0, so the body carries no intent key.
        return buildCaptchaBody(captchaCode, mobile, 0, token);
    }

    public static String buildCaptchaBody(String captchaCode, String mobile, int intent, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("captcha_code", captchaCode);
            json.put("mobile", mobile);
            // An intent of 0 omits the key, and any other value is included. org.json's put
            // removes a key when given null, so a null captchaCode, mobile or token is left out
            // rather than written as null.
            if (intent != 0) {
                json.put("intent", intent);
            }
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Copies six fields into a query map, with money_type turned into text by concatenation. A
     * getter returning null puts a null value, which toQueryString would skip.
     */
    public static HashMap<String, String> prepareOrderParams(PrepareOrderCheckoutH5 checkoutEntity) {
        HashMap<String, String> param = new HashMap<>();
        param.put("goods_id", checkoutEntity.getGoods_id());
        param.put("goods_sku_id", checkoutEntity.getGoods_sku_id());
        param.put("goods_quantity", checkoutEntity.getGoods_quantity());
        param.put("goods_group_id", checkoutEntity.getGoods_group_id());
        param.put("group_order_id", checkoutEntity.getGroup_order_id());
        param.put("money_type", checkoutEntity.getMoney_type() + "");
        return param;
    }

    /**
     * A body with the single refresh_token key; a null token leaves an empty object {}.
     */
    public static String refreshTokenBody(String refreshToken) {
        JSONObject json = new JSONObject();
        try {
            json.put("refresh_token", refreshToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static HashMap<String, String> searchKeywordParams(String keyword) {
        HashMap<String, String> param = new HashMap<>();
        param.put("q", keyword);
        return param;
    }

    /**
     * Copies q, offset, size, sort and cat exactly as the entity returns them, with no trimming or
     * encoding.
     */
    public static HashMap<String, String> searchParams(SearchParameters parameters) {
        HashMap<String, String> param = new HashMap<>();
        param.put("q", parameters.getQ());
        param.put("offset", parameters.getOffset());
        param.put("size", parameters.getSize());
        param.put("sort", parameters.getSort());
        param.put("cat", parameters.getCat());
        return param;
    }

    public static HashMap<String, String> platformMap() {
        HashMap<String, String> param = new HashMap<>();
        param.put("platform", "50");
        return param;
    }

    /**
     * ctx is read from the public field, while the other values come from getters.
     */
    public static HashMap<String, String> listParams(BaseParameters parameters) {
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", parameters.getOffset());
        param.put("size", parameters.getSize());
        param.put("sort", parameters.getSort());
        param.put("ctx", parameters.ctx);
        return param;
    }

    /**
     * build is stored as a JSON number and channel as a string.
     */
    public static String channelBuildBody(String channel, int build) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("build", build);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * referer is turned into text by concatenation, while clue, size, offset and ctx are copied as
     * given.
     */
    public static HashMap<String, String> recommendParams(RecommendParameters parameters) {
        HashMap<String, String> param = new HashMap<>();
        param.put("clue", parameters.getClue());
        param.put("referer", parameters.getReferer() + "");
        param.put("size", parameters.getSize());
        param.put("offset", parameters.getOffset());
        param.put("ctx", parameters.ctx);
        return param;
    }

    /**
     * status is turned into text by concatenation, while size and offset are copied as given.
     */
    public static HashMap<String, String> couponListParams(CouponParameters parameters) {
        HashMap<String, String> param = new HashMap<>();
        param.put("status", parameters.getStatus() + "");
        param.put("size", parameters.getSize());
        param.put("offset", parameters.getOffset());
        return param;
    }

    public static String couponReceiveBody(CouponReciveParameters parameters) {
        JSONObject json = new JSONObject();
        try {
            json.put("coupon_id", parameters.getCoupon_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Query of the order checkout page; same as {@link #prepareOrderParams}. */
    public static HashMap<String, String> toParamMap(PrepareOrderCheckoutH5 checkoutEntity) {
        return prepareOrderParams(checkoutEntity);
    }

    /** Query of the goods share page; same as {@link #shareGoodsParams}. */
    public static HashMap<String, String> toParamMap(ShareGoodsParameters parameters) {
        return shareGoodsParams(parameters);
    }

    public static HashMap<String, String> shareGoodsParams(ShareGoodsParameters parameters) {
        HashMap<String, String> param = new HashMap<>();
        param.put("goods_id", parameters.getGoods_id());
        return param;
    }

    public static HashMap<String, String> shareMallParams(ShareMallParameters parameters) {
        HashMap<String, String> param = new HashMap<>();
        param.put("mall_id", parameters.getMall_id());
        return param;
    }

    public static HashMap<String, String> itemTypeParams(int itemType) {
        HashMap<String, String> param = new HashMap<>();
        // The int is turned into text; for example, 3 becomes "3".
        param.put("item_type", itemType + "");
        return param;
    }

    /**
     * A null entity sends an empty current_resource_version, so the key is still present. The OS,
     * app version, model and brand values are read fresh on each call.
     */
    public static HashMap<String, String> htmlResourceParams(HtmlResourceEntity htmlResourceEntity) {
        HashMap<String, String> param = new HashMap<>();
        param.put("platform", "50");
        param.put("os_version", DeviceInfoUtils.getOsVersion());
        param.put("app_version", AppVersionUtils.getVersionName());
        param.put("current_resource_version",null == htmlResourceEntity ? "" : htmlResourceEntity.getResource_version());
        param.put("model", DeviceInfoUtils.getModel());
        param.put("vendor", DeviceInfoUtils.getBrand());
        return param;
    }

    public static HashMap<String, String> goodsIdParams(String goods_id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("goods_id", goods_id);
        return param;
    }

    /**
     * Both values are strings, and a null one is dropped by JSONObject.put.
     */
    public static String typeValueBody(String type, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
