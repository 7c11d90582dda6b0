package com.brimevex.mall.business.order.entity;

import java.util.List;

/**
 * Ads of an ad slot (the order-list banner).
 */
public class AdsEntity {
    public List<AdEntity> ads_list;

    public static class AdEntity {
        public String material_id;
        public String material_url;
        public String target_url;
        public String tdata;
        /**
         * Set by the list: the position id reported with the ad.
         */
        public String pos_Id;
        public Extra extra;
    }

    /**
     * Display settings: the banner's width / height ratio as text and the time each ad shows, in
     * milliseconds.
     */
    public static class Extra {
        public String ratio;
        public int show_time;
    }
}
