/*
 * Holds the details of one goods item as a mutable bean. It has scalar fields for ids, text, image
 * links, prices, sales and flags, one ActivityInfo, and lists of nested Sku, Groups,
 * ServicePromise and GoodsGallery objects. Every accessor stores or returns the field with no
 * checks, so fields that are never set keep Java defaults (0, 0.0, false, null). Sku objects reach
 * the top-level SpecView class through their specs list. ActivityInfo is static and can stand
 * alone, while the other four nested types are inner classes tied to an enclosing DetailsEntity.
 */
package com.brimevex.mall.entity;

import java.util.List;

public class DetailsEntity {

    /**
     * A plain int that defaults to 0; nothing here limits its range or maps it to named values.
     */
    private int type;
    /**
     * goods_id is a String and mall_id is a long, so a missing goods_id reads as null while a
     * missing mall_id reads as 0.
     */
    private String goods_id;
    private long mall_id;
    private String goods_name;
    private String goods_desc;
    private String thumb_url;
    private String image_url;
    private String thumb_origin_url;
    private long sales;
    /**
     * The three prices are doubles, so arithmetic on them carries binary rounding; for example,
     * 0.1 + 0.2 gives 0.30000000000000004. Nothing here enforces any order among min_group_price,
     * min_normal_price and market_price.
     */
    private double min_group_price;
    private double min_normal_price;
    private double market_price;
    private String allowed_region;
    /**
     * Defaults to false, so an entity whose flag was never set reads as not on sale.
     */
    private boolean is_onsale;
    private int event_type;
    private String out_goods_sn;
    private String goods_sn;
    private int cost_template_id;
    /**
     * cat_id_, cat_id_2 and cat_id_3 are ints while cat_id is a long, so a value above 2147483647
     * fits only in cat_id.
     */
    private int cat_id_;
    private int cat_id_2;
    private int cat_id_3;
    private long cat_id;
    /**
     * min_gold and max_gold are independent ints, and nothing here keeps min_gold at or below
     * max_gold.
     */
    private int min_gold;
    private int max_gold;
    /**
     * Null until setActivity_Info is called. Because ActivityInfo is static, a value for it can be
     * built without any DetailsEntity.
     */
    private ActivityInfo activity_Info;
    private int show_rec;
    /**
     * pre_sale_time and is_pre_sale are set separately, and either can change without the other.
     */
    private long pre_sale_time;
    private boolean is_pre_sale;
    private int money_type;
    /**
     * All five lists start as null, not empty, so callers must check for null before iterating.
     */
    private List<Sku> skus;
    private List<Groups> groups;
    private List<ServicePromise> service_promises;
    private List<GoodsGallery> gallery_carousel;
    private List<GoodsGallery> gallery_detail;

    /**
     * Returns the stored ActivityInfo object itself, so changes made through it show up in this
     * entity.
     */
    public ActivityInfo getActivity_Info() {
        return activity_Info;
    }

    public String getAllowed_region() {
        return allowed_region;
    }

    public long getCat_id() {
        return cat_id;
    }

    public int getCat_id_() {
        return cat_id_;
    }

    public int getCat_id_2() {
        return cat_id_2;
    }

    public int getCat_id_3() {
        return cat_id_3;
    }

    public int getCost_template_id() {
        return cost_template_id;
    }

    public int getEvent_type() {
        return event_type;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * entity.
     */
    public List<GoodsGallery> getGallery_carousel() {
        return gallery_carousel;
    }

    public List<GoodsGallery> getGallery_detail() {
        return gallery_detail;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    public String getImage_url() {
        return image_url;
    }

    public long getMall_id() {
        return mall_id;
    }

    public double getMarket_price() {
        return market_price;
    }

    public int getMax_gold() {
        return max_gold;
    }

    public int getMin_gold() {
        return min_gold;
    }

    public double getMin_group_price() {
        return min_group_price;
    }

    public double getMin_normal_price() {
        return min_normal_price;
    }

    public String getOut_goods_sn() {
        return out_goods_sn;
    }

    public long getPre_sale_time() {
        return pre_sale_time;
    }

    public long getSales() {
        return sales;
    }

    public List<ServicePromise> getService_promises() {
        return service_promises;
    }

    public int getShow_rec() {
        return show_rec;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public String getThumb_origin_url() {
        return thumb_origin_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public int getType() {
        return type;
    }

    /**
     * Because these getters start with "is", JavaBeans introspection names the properties
     * is_onsale and is_pre_sale.
     */
    public boolean isIs_onsale() {
        return is_onsale;
    }

    public boolean isIs_pre_sale() {
        return is_pre_sale;
    }

    public void setActivity_Info(ActivityInfo activity_Info) {
        this.activity_Info = activity_Info;
    }

    public void setAllowed_region(String allowed_region) {
        this.allowed_region = allowed_region;
    }

    public void setCat_id(long cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_id_(int cat_id_) {
        this.cat_id_ = cat_id_;
    }

    public void setCat_id_2(int cat_id_2) {
        this.cat_id_2 = cat_id_2;
    }

    public void setCat_id_3(int cat_id_3) {
        this.cat_id_3 = cat_id_3;
    }

    public void setCost_template_id(int cost_template_id) {
        this.cost_template_id = cost_template_id;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible here.
     */
    public void setGallery_carousel(List<GoodsGallery> gallery_carousel) {
        this.gallery_carousel = gallery_carousel;
    }

    public void setGallery_detail(List<GoodsGallery> gallery_detail) {
        this.gallery_detail = gallery_detail;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_onsale(boolean is_onsale) {
        this.is_onsale = is_onsale;
    }

    public void setIs_pre_sale(boolean is_pre_sale) {
        this.is_pre_sale = is_pre_sale;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public void setMax_gold(int max_gold) {
        this.max_gold = max_gold;
    }

    public void setMin_gold(int min_gold) {
        this.min_gold = min_gold;
    }

    public void setMin_group_price(double min_group_price) {
        this.min_group_price = min_group_price;
    }

    public void setMin_normal_price(double min_normal_price) {
        this.min_normal_price = min_normal_price;
    }

    public void setOut_goods_sn(String out_goods_sn) {
        this.out_goods_sn = out_goods_sn;
    }

    public void setPre_sale_time(long pre_sale_time) {
        this.pre_sale_time = pre_sale_time;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }

    public void setService_promises(List<ServicePromise> service_promises) {
        this.service_promises = service_promises;
    }

    public void setShow_rec(int show_rec) {
        this.show_rec = show_rec;
    }

    /**
     * Sku is an inner class, so each element was created through some DetailsEntity instance,
     * though not necessarily this one.
     */
    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public void setThumb_origin_url(String thumb_origin_url) {
        this.thumb_origin_url = thumb_origin_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested class: it holds no reference to a DetailsEntity and is created with new
     * DetailsEntity.ActivityInfo().
     */
    public static class ActivityInfo{

        /**
         * All four values are longs that default to 0, and nothing here ties remain to
         * activit_start or activity_end.
         */
        private long activity_id;
        private long activit_start;
        private long activity_end;
        private long remain;

        public long getActivit_start() {
            return activit_start;
        }

        public long getActivity_end() {
            return activity_end;
        }

        public long getActivity_id() {
            return activity_id;
        }

        public long getRemain() {
            return remain;
        }

        public void setActivit_start(long activit_start) {
            this.activit_start = activit_start;
        }

        public void setActivity_end(long activity_end) {
            this.activity_end = activity_end;
        }

        public void setActivity_id(long activity_id) {
            this.activity_id = activity_id;
        }

        public void setRemain(long remain) {
            this.remain = remain;
        }
    }
    /**
     * Non-static inner class: each instance holds a hidden reference to an enclosing DetailsEntity
     * and is created as entity.new Sku(), so it cannot exist without one.
     */
    public class Sku{

        private int gold;
        private String spec_combo;
        /**
         * Per-SKU prices are doubles like the entity-level prices and are stored as given, with no
         * link to min_group_price or min_normal_price.
         */
        private double group_price;
        private double normal_price;
        private boolean is_onsale;
        /**
         * sold_quantity and quantity are separate ints, and neither is derived from the other.
         */
        private int sold_quantity;
        private int quantity;
        /**
         * sku_id is an int, unlike the String goods_id on the enclosing entity.
         */
        private int sku_id;
        private String sku_sn;
        private String out_sku_sn;
        private String thumb_url;
        /**
         * Holds entries of the top-level SpecView class and stays null until setSpecs is called.
         */
        private List<SpecView> specs;

        public int getGold() {
            return gold;
        }

        public double getGroup_price() {
            return group_price;
        }

        public double getNormal_price() {
            return normal_price;
        }

        public String getOut_sku_sn() {
            return out_sku_sn;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getSku_id() {
            return sku_id;
        }

        public String getSku_sn() {
            return sku_sn;
        }

        public int getSold_quantity() {
            return sold_quantity;
        }

        public String getSpec_combo() {
            return spec_combo;
        }

        /**
         * Returns the stored list itself, so edits through it change this Sku.
         */
        public List<SpecView> getSpecs() {
            return specs;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        /**
         * Introspection names this property is_onsale, the same as the entity-level flag, but the
         * two values are stored separately.
         */
        public boolean isIs_onsale() {
            return is_onsale;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setGroup_price(double group_price) {
            this.group_price = group_price;
        }

        public void setIs_onsale(boolean is_onsale) {
            this.is_onsale = is_onsale;
        }

        public void setNormal_price(double normal_price) {
            this.normal_price = normal_price;
        }

        public void setOut_sku_sn(String out_sku_sn) {
            this.out_sku_sn = out_sku_sn;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSku_id(int sku_id) {
            this.sku_id = sku_id;
        }

        public void setSku_sn(String sku_sn) {
            this.sku_sn = sku_sn;
        }

        public void setSold_quantity(int sold_quantity) {
            this.sold_quantity = sold_quantity;
        }

        public void setSpec_combo(String spec_combo) {
            this.spec_combo = spec_combo;
        }

        public void setSpecs(List<SpecView> specs) {
            this.specs = specs;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }
    }
    /**
     * Inner class like Sku, so instances need an enclosing DetailsEntity and are created as
     * entity.new Groups().
     */
    public class Groups{
        private int group_id;
        /**
         * duration, end_time and start_time are independent longs: start_time 100 with end_time 50
         * is stored as given, and duration is never computed from them.
         */
        private long duration;
        private long end_time;
        private long start_time;
        /**
         * order_limit, buy_limit and customer_num are ints that default to 0, and the setters
         * accept any value, including negatives.
         */
        private int order_limit;
        private int buy_limit;
        private int customer_num;
        /**
         * Defaults to false until setIs_open is called.
         */
        private boolean is_open;

        public int getBuy_limit() {
            return buy_limit;
        }

        public int getCustomer_num() {
            return customer_num;
        }

        public long getDuration() {
            return duration;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getGroup_id() {
            return group_id;
        }

        public int getOrder_limit() {
            return order_limit;
        }

        public long getStart_time() {
            return start_time;
        }

        /**
         * Introspection names this property is_open.
         */
        public boolean isIs_open() {
            return is_open;
        }

        public void setBuy_limit(int buy_limit) {
            this.buy_limit = buy_limit;
        }

        public void setCustomer_num(int customer_num) {
            this.customer_num = customer_num;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setIs_open(boolean is_open) {
            this.is_open = is_open;
        }

        public void setOrder_limit(int order_limit) {
            this.order_limit = order_limit;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }
    }
    /**
     * Inner class holding two Strings, both null until set, and needs an enclosing DetailsEntity
     * to be created.
     */
    public class ServicePromise{

        private String type;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
    /**
     * Inner class that backs both gallery_carousel and gallery_detail; its own type string is
     * stored apart from whichever list holds it.
     */
    public class GoodsGallery{//轮播图和详情图

        /**
         * Both Strings are null until their setters run.
         */
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
