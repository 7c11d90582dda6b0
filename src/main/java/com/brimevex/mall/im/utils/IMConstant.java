/*
 * Shared string constants: an id, a display name and two page URLs; interface fields are
 * implicitly public, static and final.
 */
package com.brimevex.mall.im.utils;

public interface IMConstant {
    String GUAN_FANG_ID = "kefuchannelimid_891293";
    String GUAN_FANG_NAME = "悦享官方客服";
    String GUAN_FANG_ORDER_ITEM_URL = "https://third.shopapp.example/open/fc79babb0a4ef32bd0a9d038965a1055";
    String GUAN_FANG_GOODS_ITEM_URL = "https://oms.shopapp.example/glist/preview";
}
