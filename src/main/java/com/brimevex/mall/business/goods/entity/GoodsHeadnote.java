package com.brimevex.mall.business.goods.entity;

/**
 * Head note above the goods info: two lines and an optional message that opens a detail page.
 */
public class GoodsHeadnote {
    public String title;
    public String subtitle;
    public Msg msg;

    public static class Msg {
        public String title;
        public String detail_url;
    }
}
