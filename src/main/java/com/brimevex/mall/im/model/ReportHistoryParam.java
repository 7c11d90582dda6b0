package com.brimevex.mall.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * Tells a shop's customer service what the user looked at before the chat: the shop, the page
 * the chat was opened from (ref_page_info, JSON) and the goods the user browsed in the shop.
 */
public class ReportHistoryParam implements Serializable {
    public String mall_id;
    public String ref_page_info;
    public InnerParam browse_footprints;

    public static class InnerParam implements Serializable {
        public List<String> goods_ids;
    }
}
