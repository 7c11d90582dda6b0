package com.brimevex.mall.entity;

import java.util.List;

/**
 * Home page activity rows: each a title, a link and a strip of goods.
 */
public class HomeActivityEntity {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String title;
        private String link_url;
        private List<GoodsBaseEntity> goods;

        public String getTitle() {
            return title;
        }

        public String getLink_url() {
            return link_url;
        }

        public List<GoodsBaseEntity> getGoods() {
            return goods;
        }
    }
}
