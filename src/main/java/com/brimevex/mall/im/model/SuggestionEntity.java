package com.brimevex.mall.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback or complaint the user filed, as sent into a chat: its text and pictures, its kind
 * (ref_kind "feedback", "goods_complain" or "mall_complain"), the goods (clue1) or the complaint
 * reason (clue3) it is about, and for a shop complaint the order (biz).
 */
public class SuggestionEntity implements Serializable {
    public String text;
    public List<String> images;
    public String ref_kind;
    public String clue1;
    public String clue3;
    public Biz biz;

    /**
     * The order of a shop complaint, or null.
     */
    public String getOrderId() {
        return biz == null ? null : biz.order_id;
    }

    public static class Biz implements Serializable {
        public String order_id;
    }
}
