/*
 * Serializable holder of public fields: a target page, several ref_ strings and a String-to-String
 * data map, all unvalidated and possibly null.
 */
package com.brimevex.mall.entity.webview;

import java.io.Serializable;
import java.util.Map;

public class GotoNativeEntity implements Serializable {
    public String page;
    public String ref_key_param;
    public String ref_page_id;
    public String ref_page_name;
    public String ref_pos_id;
    public String ref_tdata;
    public Map<String,String > data;
}
