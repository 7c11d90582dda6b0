/*
 * Key names shared by the code that puts extras into an Intent and the code that reads them, so
 * both sides must use the same field.
 */
package com.solrato.base.util;

public class IntentExtras {

    public static String requestCode = "intnet_request_code";

    public static String webUrl = "intnet_web_url";

    public static String refPageName = "intnet_ref_page_name";

    public static String refPageId = "intnet_ref_page_id";
    public static String loginBack="login_back";


    public static String serieId = "serie_id";

    public static String stairId = "stair_id";
    public static String goodsEntitys = "goods_entitys";
}
