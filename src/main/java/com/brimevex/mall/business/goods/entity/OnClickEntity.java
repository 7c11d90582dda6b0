package com.brimevex.mall.business.goods.entity;

import java.util.LinkedHashMap;

/**
 * Action of a notice bar button. type 1 requests link with link_method and link_params; the
 * response fields named by toast_key and toast_share_key fill a toast or a share dialog.
 */
public class OnClickEntity {
    public int type;
    public String link;
    public String link_method;
    public LinkedHashMap<String, Object> link_params;
    /**
     * Reload the goods page after the action.
     */
    public boolean refresh;
    public String toast_key;
    public boolean toast_share;
    public ToastShareKey toast_share_key;

    /**
     * Names of the response fields holding each share field.
     */
    public static class ToastShareKey {
        public String icon;
        public String url;
        public String detail;
        public String title;
        public String hint;
        public String page_name;
    }
}
