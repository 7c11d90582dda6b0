/*
 * Holds the data for one goods detail view: identity, category, prices in several currencies,
 * labels, image galleries, SKUs, marks and many nested display sections, mostly as plain fields
 * with getters and setters. A few members compute values. The front and back tag heights read only
 * the first mark of marks_front or marks_back. Three lazy getters turn marks_front, marks_back and
 * marks_rear into ImgMark lists through MarkModel.convert2ImgConfig and cache them on the first
 * call that finds marks, so the mark lists should be filled before the image configs are first
 * requested. Many fields are public and are read and written directly.
 */
package com.brimevex.mall.business.goods.entity;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.libs.ImgMark;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.goods.entity.pricebar.PriceBarEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Has no constructor of its own, so every field starts at the Java defaults of null references,
 * zero numbers and false flags, which are the states the tag-height and image-config members check
 * against.
 */
public class GoodsDetailsEntity {
    /**
     * delivery_info, goods_notice and service_assurance are public with no accessors, so callers
     * read and assign them directly.
     */
    public DeliveryInfoEntity delivery_info;
    public GoodsNoticeEntity goods_notice;
    public ServiceAssuranceEntity service_assurance;
    private String thumb_url;// 商品缩略图 url
    private String thumb_origin_url;// 原始图片 url

    /**
     * Held as a long, while cat_id_2, cat_id_3 and cat_id_ are int, so their getters return
     * different types.
     */
    private long cat_id;// 商品该分类
    private String goods_id;// 商品 id
    private String goods_sn;// 商品的 sn
    private long mall_id;// 商品对应的店铺
    private double market_price;// 市场价格
    private long pre_sale_time;// 预售时间
    private String image_url;// 商品主图
    private String allowed_region;// 商品购买所对应的地区id
    private int show_rec;
    private int cost_template_id;// 商品的运费模板id
    private String goods_name;// 商品名称
    private String out_goods_sn;
    private int cat_id_2;// 分类ID
    private int cat_id_3;// 分类ID
    private boolean is_pre_sale;// 是否是预售商品
    private String goods_desc;// 商品描述
    private int type;// 商品类型
    /**
     * The getter and setter pass this array by reference, so changes a caller makes to its
     * elements show up here too.
     */
    private int[] money_types;// 币种
    private int cat_id_;// 商品对应分类
    /**
     * These prices are doubles, while prime_min_price further down is a long; arithmetic mixing
     * them widens the long to double.
     */
    private double min_group_price;// 商品最小的拼单价格
    private double min_normal_price;// 商品最小的价格
    private double min_normal_coin;// 商品最小的消费币
    private double max_normal_coin;// 商品最大的消费币
    private double min_normal_diamond;// 商品最小的钻石价格
    private double max_normal_diamond;// 商品最大的钻石价格
    private double min_price;// 最低价格
    private String direct_buy_label;// 直接购买按钮文案
    /**
     * Kept apart from group_buy_label below, each with its own getter and setter; setting one
     * leaves the other unchanged.
     */
    private String group_buy_lable;// 拼单按钮文案
    private String group_buy_label;// 拼单按钮文案
    private int no_order;
    private int order_mode;
    private int event_type;// 事件类型
    private long sales;// 销量
    private String footnote;// 页脚文案
    /**
     * Public, yet also wrapped by getPrice_hint and setPrice_hint, which touch this same field.
     */
    public String price_hint;
    private String n_order_hint;
    private ActivityInfo activity_info;
    private boolean back_refresh;// 返回后强制刷新页面
    private List<ServicePromise> service_promises;// 服务承诺
    private List<Groups> groups;
    private List<Sku> skus;
    private List<Features> features;// 商品属性
    private List<GoodsDescSpec> desc_specs;// 商品规格标签
    private Overlap overlap;
    private CategoryConf cat_conf;// 分类配置
    private GoodsEthumb ethumb;
    private List<MarkModel> marks;// 商品图片上标签
    public List<MarkModel> promotion_marks;
    private SingleMeta single;
    private Share share;
    private List<GoodsGalleryCarousel> gallery_carousel; // 轮播图
    private List<GoodsGalleryDetail> gallery_detail; // 详情图
    public String reward_mark;
    private String sales_text;// 销量文案
    public GoodsUiEntity ui_elements;
    public ButtonStyle button_style;
    public GuideBarEntity goods_guide;
    public GoodsHeadnote headnote;
    public Map<String, String> rdata;
    public String promotion_mark;
    public List<PromotionEntity> promotions;
    /**
     * Source for getFrontTagHeight and getImgConfigs; declared as ArrayList, so only that type or
     * a subclass can be assigned.
     */
    public ArrayList<MarkModel> marks_front;
    /**
     * Source for getBackTagHeight and getBackImgConfigs.
     */
    public ArrayList<MarkModel> marks_back;
    /**
     * Source for getImgConfigs_marks_rear only; no tag-height method reads it.
     */
    public ArrayList<MarkModel> marks_rear;
    public List<MarkModel> goods_marks;
    public List<MarkModel> coin_marks;
    public String deduction;
    public int show_shopping_cart;
    public String coupon_mark;
    private long prime_min_price;
    public String prime_text;
    public String prime_discount_text;
    public String prime_save_text;
    public PriceBarEntity price_bar;

    /**
     * Gives 0 when CollectionUtils.isEmpty reports marks_front empty or its first entry is null;
     * otherwise the first mark's getHeightOfTag value, ignoring every later mark. For example,
     * marks of heights 12 and 20 give 12.
     */
    public int getFrontTagHeight() {
        if (CollectionUtils.isEmpty(marks_front)) return 0;
        // Needed because getHeightOfTag is called on the entry directly; a null first entry gives
        // 0 even when later entries are set.
        if (marks_front.get(0) == null) return 0;
        return marks_front.get(0).getHeightOfTag();
    }

    /**
     * Same rule as getFrontTagHeight, applied to marks_back.
     */
    public int getBackTagHeight() {
        if (CollectionUtils.isEmpty(marks_back)) return 0;
        if (marks_back.get(0) == null) return 0;
        return marks_back.get(0).getHeightOfTag();
    }

    /**
     * Public with no accessor; its place among the methods does not matter, since like the other
     * fields it starts as null.
     */
    public String main_gallery_carousel;

    public boolean isIs_pre_sale() {
        return is_pre_sale;
    }

    public void setIs_pre_sale(boolean is_pre_sale) {
        this.is_pre_sale = is_pre_sale;
    }

    public String getPrice_hint() {
        return price_hint;
    }

    public void setPrice_hint(String price_hint) {
        this.price_hint = price_hint;
    }

    /**
     * Cache for getImgConfigs; stays null until a call finds marks_front non-empty, and once set
     * it is never reassigned or cleared.
     */
    private List<ImgMark> imgConfigs;

    /**
     * Returns the cached list if present. Otherwise, when marks_front has entries, builds one
     * ImgMark per mark in list order via convert2ImgConfig, stores the list and returns it. With
     * no marks it returns null and leaves the cache unset, so a later call tries again. Example:
     * marks_front holding marks A and B yields the results of A.convert2ImgConfig() and
     * B.convert2ImgConfig(), and adding a third mark afterwards does not change the returned list.
     */
    public List<ImgMark> getImgConfigs() {
        if (imgConfigs != null) return imgConfigs;
        if (!CollectionUtils.isEmpty(marks_front)) {
            // Size is read once, and the iterator is advanced exactly that many times. marks_front
            // must therefore not change length during the loop. Each element must also be
            // non-null, because convert2ImgConfig is called on it directly.
            int nSize = marks_front.size();
            // The cache is assigned before it is filled, so if a convert2ImgConfig call throws,
            // later calls return the partly filled list.
            imgConfigs = new ArrayList<>();
            Iterator<MarkModel> it = marks_front.iterator();
            for (int i = 0; i < nSize; i++) {
                MarkModel markModel = it.next();
                imgConfigs.add(markModel.convert2ImgConfig());
            }
        }
        return imgConfigs;
    }

    /**
     * Cache for getBackImgConfigs, with the same rule as imgConfigs: null until built, and never
     * reassigned afterwards.
     */
    private List<ImgMark> backImgConfigs;

    /**
     * Same lazy build as getImgConfigs, reading marks_back and caching in backImgConfigs; returns
     * null while marks_back is empty.
     */
    public List<ImgMark> getBackImgConfigs() {
        if (backImgConfigs != null) return backImgConfigs;
        if (!CollectionUtils.isEmpty(marks_back)) {
            int nSize = marks_back.size();
            backImgConfigs = new ArrayList<>();
            Iterator<MarkModel> it = marks_back.iterator();
            for (int i = 0; i < nSize; i++) {
                MarkModel markModel = it.next();
                backImgConfigs.add(markModel.convert2ImgConfig());
            }
        }

        return backImgConfigs;
    }

    /**
     * Cache for getImgConfigs_marks_rear, following the same rule as imgConfigs.
     */
    private List<ImgMark> imgConfigs_marks_rear;

    /**
     * Same lazy build over marks_rear, cached in imgConfigs_marks_rear. The three caches are
     * independent, so building one does not build the others.
     */
    public List<ImgMark> getImgConfigs_marks_rear() {
        if (imgConfigs_marks_rear != null) return imgConfigs_marks_rear;
        if (!CollectionUtils.isEmpty(marks_rear)) {
            int nSize = marks_rear.size();
            imgConfigs_marks_rear = new ArrayList<>();
            Iterator<MarkModel> it = marks_rear.iterator();
            for (int i = 0; i < nSize; i++) {
                MarkModel markModel = it.next();
                imgConfigs_marks_rear.add(markModel.convert2ImgConfig());
            }
        }

        return imgConfigs_marks_rear;
    }

    public long getCat_id() {
        return cat_id;
    }

    public void setCat_id(long cat_id) {
        this.cat_id = cat_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public long getMall_id() {
        return mall_id;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getThumb_origin_url() {
        return thumb_origin_url;
    }

    public void setThumb_origin_url(String thumb_origin_url) {
        this.thumb_origin_url = thumb_origin_url;
    }

    public long getPre_sale_time() {
        return pre_sale_time;
    }

    public void setPre_sale_time(long pre_sale_time) {
        this.pre_sale_time = pre_sale_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAllowed_region() {
        return allowed_region;
    }

    public void setAllowed_region(String allowed_region) {
        this.allowed_region = allowed_region;
    }

    public int getShow_rec() {
        return show_rec;
    }

    public void setShow_rec(int show_rec) {
        this.show_rec = show_rec;
    }

    public int getCost_template_id() {
        return cost_template_id;
    }

    public void setCost_template_id(int cost_template_id) {
        this.cost_template_id = cost_template_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOut_goods_sn() {
        return out_goods_sn;
    }

    public void setOut_goods_sn(String out_goods_sn) {
        this.out_goods_sn = out_goods_sn;
    }

    public int getCat_id_2() {
        return cat_id_2;
    }

    public void setCat_id_2(int cat_id_2) {
        this.cat_id_2 = cat_id_2;
    }

    public int getCat_id_3() {
        return cat_id_3;
    }

    public void setCat_id_3(int cat_id_3) {
        this.cat_id_3 = cat_id_3;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getMoney_types() {
        return money_types;
    }

    public void setMoney_types(int[] money_types) {
        this.money_types = money_types;
    }

    public int getCat_id_() {
        return cat_id_;
    }

    public void setCat_id_(int cat_id_) {
        this.cat_id_ = cat_id_;
    }

    public double getMin_group_price() {
        return min_group_price;
    }

    public void setMin_group_price(double min_group_price) {
        this.min_group_price = min_group_price;
    }

    public double getMin_normal_price() {
        return min_normal_price;
    }

    public void setMin_normal_price(double min_normal_price) {
        this.min_normal_price = min_normal_price;
    }

    public double getMin_normal_coin() {
        return min_normal_coin;
    }

    public void setMin_normal_coin(double min_normal_coin) {
        this.min_normal_coin = min_normal_coin;
    }

    public double getMax_normal_coin() {
        return max_normal_coin;
    }

    public void setMax_normal_coin(double max_normal_coin) {
        this.max_normal_coin = max_normal_coin;
    }

    public double getMin_normal_diamond() {
        return min_normal_diamond;
    }

    public void setMin_normal_diamond(double min_normal_diamond) {
        this.min_normal_diamond = min_normal_diamond;
    }

    public double getMax_normal_diamond() {
        return max_normal_diamond;
    }

    public void setMax_normal_diamond(double max_normal_diamond) {
        this.max_normal_diamond = max_normal_diamond;
    }

    public double getMin_price() {
        return min_price;
    }

    public void setMin_price(double min_price) {
        this.min_price = min_price;
    }

    public String getDirect_buy_label() {
        return direct_buy_label;
    }

    public void setDirect_buy_label(String direct_buy_label) {
        this.direct_buy_label = direct_buy_label;
    }

    public String getGroup_buy_lable() {
        return group_buy_lable;
    }

    public void setGroup_buy_lable(String group_buy_lable) {
        this.group_buy_lable = group_buy_lable;
    }

    public String getGroup_buy_label() {
        return group_buy_label;
    }

    public void setGroup_buy_label(String group_buy_label) {
        this.group_buy_label = group_buy_label;
    }

    public int getNo_order() {
        return no_order;
    }

    public void setNo_order(int no_order) {
        this.no_order = no_order;
    }

    public int getOrder_mode() {
        return order_mode;
    }

    public void setOrder_mode(int order_mode) {
        this.order_mode = order_mode;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public long getSales() {
        return sales;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }

    public String getFootnote() {
        return footnote;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public String getN_order_hint() {
        return n_order_hint;
    }

    public void setN_order_hint(String n_order_hint) {
        this.n_order_hint = n_order_hint;
    }

    public boolean isBack_refresh() {
        return back_refresh;
    }

    public void setBack_refresh(boolean back_refresh) {
        this.back_refresh = back_refresh;
    }

    /**
     * List getters return the stored list itself and setters store the given reference, so edits
     * made through either side share one list.
     */
    public List<ServicePromise> getService_promises() {
        return service_promises;
    }

    public void setService_promises(List<ServicePromise> service_promises) {
        this.service_promises = service_promises;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    /**
     * Stores the caller's list as it is; no copy is taken and null is accepted.
     */
    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public ActivityInfo getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(ActivityInfo activity_info) {
        this.activity_info = activity_info;
    }

    public List<Features> getFeatures() {
        return features;
    }

    public void setFeatures(List<Features> features) {
        this.features = features;
    }

    public List<GoodsDescSpec> getDesc_specs() {
        return desc_specs;
    }

    public void setDesc_specs(List<GoodsDescSpec> desc_specs) {
        this.desc_specs = desc_specs;
    }

    public Overlap getOverlap() {
        return overlap;
    }

    public void setOverlap(Overlap overlap) {
        this.overlap = overlap;
    }

    public CategoryConf getCat_conf() {
        return cat_conf;
    }

    public void setCat_conf(CategoryConf cat_conf) {
        this.cat_conf = cat_conf;
    }

    public GoodsEthumb getEthumb() {
        return ethumb;
    }

    public void setEthumb(GoodsEthumb ethumb) {
        this.ethumb = ethumb;
    }

    /**
     * marks is separate from marks_front, marks_back and marks_rear; none of the computed members
     * here reads it.
     */
    public List<MarkModel> getMarks() {
        return marks;
    }

    public void setMarks(List<MarkModel> marks) {
        this.marks = marks;
    }

    public SingleMeta getSingle() {
        return single;
    }

    public void setSingle(SingleMeta single) {
        this.single = single;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public List<GoodsGalleryCarousel> getGallery_carousel() {
        return gallery_carousel;
    }

    public void setGallery_carousel(List<GoodsGalleryCarousel> gallery_carousel) {
        this.gallery_carousel = gallery_carousel;
    }

    public List<GoodsGalleryDetail> getGallery_detail() {
        return gallery_detail;
    }

    public void setGallery_detail(List<GoodsGalleryDetail> gallery_detail) {
        this.gallery_detail = gallery_detail;
    }

    public String getReward_mark() {
        return reward_mark;
    }

    public void setReward_mark(String reward_mark) {
        this.reward_mark = reward_mark;
    }

    public String getSales_text() {
        return sales_text;
    }

    public void setSales_text(String sales_text) {
        this.sales_text = sales_text;
    }

    public String sales_whole_text;

    /**
     * Returns a long, unlike getMin_price and the other double price getters.
     */
    public long getPrime_min_price() {
        return prime_min_price;
    }

    public void setPrime_min_price(long prime_min_price) {
        this.prime_min_price = prime_min_price;
    }

    /**
     * Plain holder of four strings with no logic, reached through GoodsUiEntity.brand_banner. It
     * is static, so it can be created without an enclosing GoodsDetailsEntity.
     */
    public static class BrandBannerEntity {
        public String icon;
        public String link;
        public String name;
        public String slogan;
    }

    /**
     * Static nested holder read through the public ui_elements field; when unset, its int fields
     * are 0 and show_sku_pic is false.
     */
    public static class GoodsUiEntity {
        public BrandBannerEntity brand_banner;
        public String product_information;
        public int horizontally_review_style;
        public int swap_review_module;
        public int product_banner_type;
        public int button_color_type;
        public boolean show_sku_pic;
    }
}
