/*
 * Holds the string keys used to put and read Intent extras, so sending and receiving screens name
 * each extra the same way.
 */
package com.solrato.base.utils;

/**
 * Intent KEY
 */
public class IntentKeys {
    public static String loginBack = "login_back";
    public static String requestCode = "intnet_request_code";
    public static String webUrl = "intnet_web_url";
    public static String refPageName = "intnet_ref_page_name";
    public static String refPageId = "intnet_ref_page_id";
    public static String serieId = "serie_id";
    public static String stairId = "stair_id";
    public static String goodsEntitys = "goods_entitys";
}
