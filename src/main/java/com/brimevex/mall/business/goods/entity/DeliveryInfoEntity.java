package com.brimevex.mall.business.goods.entity;

/**
 * Delivery row of the goods page: the express, the delivery time and a service icon.
 */
public class DeliveryInfoEntity {
    public String express;
    public String time_text;
    public ImageInfo img;
    public boolean show_source_loc_icon;

    /**
     * Icon with its width / height ratio as text.
     */
    public static class ImageInfo {
        public String url;
        public String ratio;
    }
}
