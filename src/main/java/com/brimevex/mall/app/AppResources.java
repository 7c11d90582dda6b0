/*
 * Gathers aliases of generated R ids into nested holder classes grouped by resource type, often
 * with several groups per type; id, IdRes, IdRes2 and ViewIds all hold view ids, for instance. One
 * resource can appear in many groups, and every copy carries the same value, so any copy can be
 * used and all of them follow resource changes together. Deleting or renaming a resource stops
 * this file from compiling until every group that names it is updated. The outer class and each
 * nested class have private constructors and only hold static fields.
 */
package com.brimevex.mall.app;

import com.brimevex.mall.R;

/**
 * Resource ids in the groups the app code names them by. Every entry is the generated R value, so
 * each one is a compile-time constant that switch labels and annotations accept.
 */
public final class AppResources {
    private AppResources() {
    }

    /**
     * Both entries reappear in AnimRes with the same values, so anim.fade_in equals
     * AnimRes.fade_in.
     */
    public static final class anim {
        private anim() {
        }

        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }

    /**
     * Animation resource ids, for calls that take an animation res id, such as
     * AnimationUtils.loadAnimation or overridePendingTransition. The simple name matches
     * androidx.annotation.AnimRes, so a file importing both must qualify one of them.
     */
    public static final class AnimRes {
        private AnimRes() {
        }

        public static final int anim_shake = R.anim.anim_shake;
        public static final int base_left_in = R.anim.base_left_in;
        public static final int base_left_out = R.anim.base_left_out;
        public static final int base_right_in = R.anim.base_right_in;
        public static final int base_right_out = R.anim.base_right_out;
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
        public static final int pop_out_bottom = R.anim.pop_out_bottom;
        public static final int popup_enter = R.anim.popup_enter;
        public static final int push_right_out = R.anim.push_right_out;
    }

    /**
     * Holds the id of an array resource, not the array itself; its items are read from Resources
     * at runtime with the getter that fits how the array is declared.
     */
    public static final class ArrayRes {
        private ArrayRes() {
        }

        public static final int details_title = R.array.details_title;
    }

    /**
     * Color resource ids, not color values. A view setter that takes an ARGB int needs the id
     * resolved first, for example through ContextCompat.getColor; otherwise it paints the raw id
     * as a color.
     */
    public static final class color {
        private color() {
        }

        public static final int app_main_color = R.color.app_main_color;
        public static final int c_202020 = R.color.c_202020;
        public static final int c_F4F4F4 = R.color.c_F4F4F4;
        /**
         * Shares its name with the view id get_verification_code in the id group, but the resource
         * types differ, so the two constants hold different ids.
         */
        public static final int get_verification_code = R.color.get_verification_code;
        public static final int white = R.color.white;
    }

    /**
     * Another color group; app_main_color, app_text_color, translucent and white here equal the
     * entries of the same names in ColorRes.
     */
    public static final class ColorIds {
        private ColorIds() {
        }

        public static final int app_main_color = R.color.app_main_color;
        public static final int app_text_color = R.color.app_text_color;
        public static final int app_text_hint_color = R.color.app_text_hint_color;
        public static final int c_333333 = R.color.c_333333;
        public static final int completely_transparent = R.color.completely_transparent;
        public static final int register_color = R.color.register_color;
        public static final int search_hot_or_history = R.color.search_hot_or_history;
        /**
         * A color id; DrawableRes2.translucent is a drawable with the same name and a different
         * id.
         */
        public static final int translucent = R.color.translucent;
        public static final int white = R.color.white;
    }

    /**
     * The widest color group. Entries repeated from color, ColorIds and Colors hold the same
     * values they have there.
     */
    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int app_color = R.color.app_color;
        public static final int app_main_color = R.color.app_main_color;
        public static final int app_text_color = R.color.app_text_color;
        public static final int app_titlebar_centertitle_press_color = R.color.app_titlebar_centertitle_press_color;
        public static final int black = R.color.black;
        public static final int c_202020 = R.color.c_202020;
        public static final int c_333333 = R.color.c_333333;
        public static final int c_666666 = R.color.c_666666;
        public static final int c_999999 = R.color.c_999999;
        public static final int c_D8D8D8 = R.color.c_D8D8D8;
        public static final int c_F4F4F4 = R.color.c_F4F4F4;
        public static final int c_FFBBA0 = R.color.c_FFBBA0;
        public static final int c_FFBBBB = R.color.c_FFBBBB;
        public static final int c_FFC3D9 = R.color.c_FFC3D9;
        public static final int c_FFD577 = R.color.c_FFD577;
        public static final int c_b0b0b0 = R.color.c_b0b0b0;
        public static final int c_bbbbbb = R.color.c_bbbbbb;
        public static final int c_ff0e48 = R.color.c_ff0e48;
        public static final int c_ffe194 = R.color.c_ffe194;
        public static final int c_fffdebce = R.color.c_fffdebce;
        public static final int color_d8d8d8 = R.color.color_d8d8d8;
        public static final int completely_transparent = R.color.completely_transparent;
        /**
         * A color, distinct from the view id of the same name.
         */
        public static final int get_verification_code = R.color.get_verification_code;
        public static final int half_translucent = R.color.half_translucent;
        public static final int indicator_pre = R.color.indicator_pre;
        public static final int item_menu_color = R.color.item_menu_color;
        public static final int main_bottom_def = R.color.main_bottom_def;
        public static final int register_color = R.color.register_color;
        public static final int setting_bg_color = R.color.setting_bg_color;
        public static final int translucent = R.color.translucent;
        public static final int white = R.color.white;
    }

    /**
     * A fourth color group; details_line_color appears only here.
     */
    public static final class Colors {
        private Colors() {
        }

        public static final int app_main_color = R.color.app_main_color;
        public static final int c_202020 = R.color.c_202020;
        public static final int c_666666 = R.color.c_666666;
        public static final int details_line_color = R.color.details_line_color;
    }

    /**
     * R.style ids. CustomDialogStyle is also exposed as StyleResourceIds.CustomDialogStyle with
     * the same value.
     */
    public static final class DialogStyles {
        private DialogStyles() {
        }

        public static final int BaseShareDialogStyle = R.style.BaseShareDialogStyle;
        public static final int BottomDialogAnimation = R.style.BottomDialogAnimation;
        public static final int CustomDialogStyle = R.style.CustomDialogStyle;
        public static final int MTDialog = R.style.MTDialog;
        public static final int Red_Dialog = R.style.Red_Dialog;
        public static final int SharePopupDialog = R.style.SharePopupDialog;
        public static final int SharePosterDialogStyle = R.style.SharePosterDialogStyle;
        public static final int TopDialogAnimation = R.style.TopDialogAnimation;
        public static final int fallDialog = R.style.fallDialog;
        public static final int qsCustomDialog = R.style.qsCustomDialog;
    }

    /**
     * back_selector, go_buy_bg and over_sale_bg are repeated in other drawable groups with
     * identical values.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int back_selector = R.drawable.back_selector;
        public static final int go_buy_bg = R.drawable.go_buy_bg;
        public static final int over_sale_bg = R.drawable.over_sale_bg;
    }

    /**
     * Drawable ids. back_selector here has the same value as in drawable, DrawableRes,
     * DrawableRes2 and Drawables.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static final int back_selector = R.drawable.back_selector;
        public static final int coupon_mark_bg = R.drawable.coupon_mark_bg;
        public static final int icon_daren_help = R.drawable.icon_daren_help;
        public static final int icon_default = R.drawable.icon_default;
        public static final int im_title_right_bg = R.drawable.im_title_right_bg;
        public static final int umeng_socialize_qq = R.drawable.umeng_socialize_qq;
        public static final int umeng_socialize_qzone = R.drawable.umeng_socialize_qzone;
        public static final int umeng_socialize_wechat = R.drawable.umeng_socialize_wechat;
        public static final int umeng_socialize_wxcircle = R.drawable.umeng_socialize_wxcircle;
    }

    public static final class DrawableIds2 {
        private DrawableIds2() {
        }

        public static final int add_photo_icon = R.drawable.add_photo_icon;
        /**
         * coin14 exists both as a drawable and, in MipmapIds, as a mipmap; they are different
         * resources with different ids.
         */
        public static final int coin14 = R.drawable.coin14;
        public static final int ic_default = R.drawable.ic_default;
        public static final int ic_details_limit1 = R.drawable.ic_details_limit1;
        public static final int ic_details_limit2 = R.drawable.ic_details_limit2;
        public static final int ic_down = R.drawable.ic_down;
        public static final int ic_down_pre = R.drawable.ic_down_pre;
        public static final int ic_head_default = R.drawable.ic_head_default;
        public static final int ic_up = R.drawable.ic_up;
        public static final int ic_up_pre = R.drawable.ic_up_pre;
        public static final int icon_my_phone = R.drawable.icon_my_phone;
        public static final int icon_my_wet = R.drawable.icon_my_wet;
        public static final int kf = R.drawable.kf;
        /**
         * Fifteen loading drawables, 0001 through 0015. Each is a separate id, and nothing here
         * relates their values, so code must refer to each one by its own constant.
         */
        public static final int loading0001 = R.drawable.loading0001;
        public static final int loading0002 = R.drawable.loading0002;
        public static final int loading0003 = R.drawable.loading0003;
        public static final int loading0004 = R.drawable.loading0004;
        public static final int loading0005 = R.drawable.loading0005;
        public static final int loading0006 = R.drawable.loading0006;
        public static final int loading0007 = R.drawable.loading0007;
        public static final int loading0008 = R.drawable.loading0008;
        public static final int loading0009 = R.drawable.loading0009;
        public static final int loading0010 = R.drawable.loading0010;
        public static final int loading0011 = R.drawable.loading0011;
        public static final int loading0012 = R.drawable.loading0012;
        public static final int loading0013 = R.drawable.loading0013;
        public static final int loading0014 = R.drawable.loading0014;
        public static final int loading0015 = R.drawable.loading0015;
        public static final int make_poster_icon = R.drawable.make_poster_icon;
        public static final int save_poster_icon = R.drawable.save_poster_icon;
        public static final int tz = R.drawable.tz;
        /**
         * A drawable, distinct from MipmapIds.zuanshi14.
         */
        public static final int zuanshi14 = R.drawable.zuanshi14;
    }

    /**
     * Three drawable ids; sort_classify_checked_bg and sort_classify_normal_bg are listed only
     * here.
     */
    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int back_selector = R.drawable.back_selector;
        public static final int sort_classify_checked_bg = R.drawable.sort_classify_checked_bg;
        public static final int sort_classify_normal_bg = R.drawable.sort_classify_normal_bg;
    }

    /**
     * The numeric suffixes of group names carry no order: DrawableRes4 is declared before
     * DrawableRes2 and shares none of its entries.
     */
    public static final class DrawableRes4 {
        private DrawableRes4() {
        }

        public static final int icon_bg_setting = R.drawable.icon_bg_setting;
        public static final int icon_my_collect = R.drawable.icon_my_collect;
        public static final int icon_official_service = R.drawable.icon_official_service;
        public static final int icon_receiving_address = R.drawable.icon_receiving_address;
    }

    /**
     * The largest drawable group. Several entries, such as coin14, zuanshi14, go_buy_bg and
     * over_sale_bg, also sit in other groups with the same values.
     */
    public static final class DrawableRes2 {
        private DrawableRes2() {
        }

        public static final int app_btn_border_selector = R.drawable.app_btn_border_selector;
        public static final int app_btn_border_selector_gray = R.drawable.app_btn_border_selector_gray;
        public static final int app_btn_selector = R.drawable.app_btn_selector;
        public static final int back_selector = R.drawable.back_selector;
        public static final int bg_address_tag_default = R.drawable.bg_address_tag_default;
        public static final int bg_address_tag_off = R.drawable.bg_address_tag_off;
        public static final int bg_address_tag_on = R.drawable.bg_address_tag_on;
        public static final int bg_address_tag_other = R.drawable.bg_address_tag_other;
        public static final int bg_coupon_get = R.drawable.bg_coupon_get;
        public static final int bg_coupon_use = R.drawable.bg_coupon_use;
        public static final int bg_cp_take_now_half = R.drawable.bg_cp_take_now_half;
        public static final int bg_cp_take_now_long = R.drawable.bg_cp_take_now_long;
        public static final int bg_cp_take_now_vip_half = R.drawable.bg_cp_take_now_vip_half;
        public static final int bg_cp_take_now_vip_long = R.drawable.bg_cp_take_now_vip_long;
        public static final int bg_cp_take_out_half = R.drawable.bg_cp_take_out_half;
        public static final int bg_cp_take_out_long = R.drawable.bg_cp_take_out_long;
        public static final int bg_cp_take_out_vip_half = R.drawable.bg_cp_take_out_vip_half;
        public static final int bg_cp_take_out_vip_long = R.drawable.bg_cp_take_out_vip_long;
        public static final int bg_cp_use_now_vip_half = R.drawable.bg_cp_use_now_vip_half;
        public static final int bg_cp_use_now_vip_long = R.drawable.bg_cp_use_now_vip_long;
        public static final int bg_eval_problem = R.drawable.bg_eval_problem;
        public static final int bg_main_search = R.drawable.bg_main_search;
        public static final int bg_mall_service_label = R.drawable.bg_mall_service_label;
        public static final int bg_mall_service_low_label = R.drawable.bg_mall_service_low_label;
        public static final int bg_oval_btn = R.drawable.bg_oval_btn;
        public static final int bg_oval_rectangle_btn = R.drawable.bg_oval_rectangle_btn;
        public static final int bg_oval_rectangle_num = R.drawable.bg_oval_rectangle_num;
        public static final int bg_search_normal = R.drawable.bg_search_normal;
        public static final int bg_take_coupon_goods = R.drawable.bg_take_coupon_goods;
        public static final int bg_take_out_coupon_goods = R.drawable.bg_take_out_coupon_goods;
        public static final int btn_cancel_selector = R.drawable.btn_cancel_selector;
        public static final int check_bg = R.drawable.check_bg;
        public static final int coin14 = R.drawable.coin14;
        public static final int common_coupon_a_get_btn_bg = R.drawable.common_coupon_a_get_btn_bg;
        public static final int common_coupon_b_get_btn_bg = R.drawable.common_coupon_b_get_btn_bg;
        public static final int common_coupon_btn_bg = R.drawable.common_coupon_btn_bg;
        public static final int common_coupon_c_get_btn_bg = R.drawable.common_coupon_c_get_btn_bg;
        public static final int common_coupon_d_get_btn_bg = R.drawable.common_coupon_d_get_btn_bg;
        public static final int common_coupon_long_get_btn_bg = R.drawable.common_coupon_long_get_btn_bg;
        public static final int danmu_bg_1 = R.drawable.danmu_bg_1;
        public static final int danmu_bg_2 = R.drawable.danmu_bg_2;
        public static final int detail_back_selected = R.drawable.detail_back_selected;
        public static final int detail_share_default_selected = R.drawable.detail_share_default_selected;
        public static final int detail_share_selected = R.drawable.detail_share_selected;
        public static final int go_buy_bg = R.drawable.go_buy_bg;
        public static final int going_sale_bg = R.drawable.going_sale_bg;
        public static final int gone_sale_bg = R.drawable.gone_sale_bg;
        public static final int goods_details_receive_bg = R.drawable.goods_details_receive_bg;
        public static final int goods_details_receive_red_bg = R.drawable.goods_details_receive_red_bg;
        public static final int goods_tag_1_bg = R.drawable.goods_tag_1_bg;
        public static final int goods_tag_2_bg = R.drawable.goods_tag_2_bg;
        public static final int ic_default_h = R.drawable.ic_default_h;
        public static final int ic_eval_2 = R.drawable.ic_eval_2;
        public static final int ic_eval_2_not_selected = R.drawable.ic_eval_2_not_selected;
        public static final int ic_eval_5 = R.drawable.ic_eval_5;
        public static final int ic_eval_5_not_selected = R.drawable.ic_eval_5_not_selected;
        public static final int ic_indicator_select = R.drawable.ic_indicator_select;
        public static final int ic_indicator_unselect = R.drawable.ic_indicator_unselect;
        public static final int logout_default_header = R.drawable.logout_default_header;
        public static final int over_sale_bg = R.drawable.over_sale_bg;
        public static final int price_section_checked_bg = R.drawable.price_section_checked_bg;
        public static final int price_section_normal_bg = R.drawable.price_section_normal_bg;
        public static final int progress_shape = R.drawable.progress_shape;
        public static final int sku_item_selector = R.drawable.sku_item_selector;
        /**
         * A drawable; the color ids named translucent in ColorIds and ColorRes refer to a
         * different resource.
         */
        public static final int translucent = R.drawable.translucent;
        public static final int uncheck_bg = R.drawable.uncheck_bg;
        public static final int zuanshi14 = R.drawable.zuanshi14;
    }

    /**
     * Another large drawable group. It overlaps DrawableRes2 and DrawableIds2 on names such as
     * ic_default_h, ic_down and ic_up, each with equal values.
     */
    public static final class DrawableRes3 {
        private DrawableRes3() {
        }

        public static final int add_shop_car_bg = R.drawable.add_shop_car_bg;
        public static final int bg_brick_three_eight_default = R.drawable.bg_brick_three_eight_default;
        public static final int bg_cp_take_now_short = R.drawable.bg_cp_take_now_short;
        public static final int bg_cp_take_now_vip_short = R.drawable.bg_cp_take_now_vip_short;
        public static final int bg_cp_take_out_short = R.drawable.bg_cp_take_out_short;
        public static final int bg_cp_take_out_vip_short = R.drawable.bg_cp_take_out_vip_short;
        public static final int bg_cp_use_now_vip_short = R.drawable.bg_cp_use_now_vip_short;
        public static final int bg_left_yellow_goods_detail_btn = R.drawable.bg_left_yellow_goods_detail_btn;
        public static final int bg_new_customer_bar = R.drawable.bg_new_customer_bar;
        public static final int bg_prime_discount = R.drawable.bg_prime_discount;
        public static final int bg_remind_btn = R.drawable.bg_remind_btn;
        public static final int bg_right_black_goods_detail_btn = R.drawable.bg_right_black_goods_detail_btn;
        public static final int bg_search_free = R.drawable.bg_search_free;
        public static final int bg_search_hot = R.drawable.bg_search_hot;
        public static final int bg_search_promotion = R.drawable.bg_search_promotion;
        public static final int black_shop_car_icon = R.drawable.black_shop_car_icon;
        public static final int coin14 = R.drawable.coin14;
        /**
         * A drawable. mipmap.common_brick_title_bg has the same name but is a mipmap with its own
         * id, so the two are not interchangeable.
         */
        public static final int common_brick_title_bg = R.drawable.common_brick_title_bg;
        public static final int coupon_bg_long_a = R.drawable.coupon_bg_long_a;
        public static final int coupon_bg_long_b = R.drawable.coupon_bg_long_b;
        public static final int coupon_bg_long_b_pre = R.drawable.coupon_bg_long_b_pre;
        public static final int coupon_bg_long_c = R.drawable.coupon_bg_long_c;
        public static final int coupon_bg_long_d = R.drawable.coupon_bg_long_d;
        public static final int coupon_bg_short_a = R.drawable.coupon_bg_short_a;
        public static final int coupon_bg_short_b = R.drawable.coupon_bg_short_b;
        public static final int coupon_bg_short_c = R.drawable.coupon_bg_short_c;
        public static final int coupon_bg_short_d = R.drawable.coupon_bg_short_d;
        public static final int flash_series_bg = R.drawable.flash_series_bg;
        public static final int ic_address_choosed = R.drawable.ic_address_choosed;
        public static final int ic_address_unchosse = R.drawable.ic_address_unchosse;
        public static final int ic_alarm = R.drawable.ic_alarm;
        public static final int ic_arrow_right = R.drawable.ic_arrow_right;
        /**
         * Drawable ic_bear; mipmap.ic_bear is a separate resource.
         */
        public static final int ic_bear = R.drawable.ic_bear;
        public static final int ic_coin_exchange = R.drawable.ic_coin_exchange;
        public static final int ic_custom_toast_confirm = R.drawable.ic_custom_toast_confirm;
        /**
         * The drawable ic_default, which is not the mipmap of the same name.
         */
        public static final int ic_default = R.drawable.ic_default;
        public static final int ic_default_h = R.drawable.ic_default_h;
        public static final int ic_details_fight_alone_bg = R.drawable.ic_details_fight_alone_bg;
        public static final int ic_details_limit1 = R.drawable.ic_details_limit1;
        public static final int ic_details_limit2 = R.drawable.ic_details_limit2;
        public static final int ic_details_redeem_n = R.drawable.ic_details_redeem_n;
        public static final int ic_details_single_purchase_bg = R.drawable.ic_details_single_purchase_bg;
        public static final int ic_detalis_no_activity = R.drawable.ic_detalis_no_activity;
        public static final int ic_down = R.drawable.ic_down;
        public static final int ic_down_pre = R.drawable.ic_down_pre;
        public static final int ic_drop_down_checked = R.drawable.ic_drop_down_checked;
        public static final int ic_fire = R.drawable.ic_fire;
        public static final int ic_free = R.drawable.ic_free;
        public static final int ic_haitao_tips = R.drawable.ic_haitao_tips;
        public static final int ic_has_take = R.drawable.ic_has_take;
        public static final int ic_location = R.drawable.ic_location;
        public static final int ic_mark_take_out = R.drawable.ic_mark_take_out;
        public static final int ic_pause_play = R.drawable.ic_pause_play;
        public static final int ic_quality_goods = R.drawable.ic_quality_goods;
        public static final int ic_recomment_no_data = R.drawable.ic_recomment_no_data;
        public static final int ic_sale = R.drawable.ic_sale;
        public static final int ic_search_free = R.drawable.ic_search_free;
        public static final int ic_search_hot = R.drawable.ic_search_hot;
        public static final int ic_search_promotion = R.drawable.ic_search_promotion;
        public static final int ic_searchtag_close = R.drawable.ic_searchtag_close;
        public static final int ic_start_play = R.drawable.ic_start_play;
        public static final int ic_tab_item_collection_normal = R.drawable.ic_tab_item_collection_normal;
        public static final int ic_tab_item_collection_pre = R.drawable.ic_tab_item_collection_pre;
        public static final int ic_take_goods = R.drawable.ic_take_goods;
        public static final int ic_take_out_goods = R.drawable.ic_take_out_goods;
        public static final int ic_take_out_vip = R.drawable.ic_take_out_vip;
        public static final int ic_take_vip = R.drawable.ic_take_vip;
        public static final int ic_top_first = R.drawable.ic_top_first;
        public static final int ic_top_second = R.drawable.ic_top_second;
        public static final int ic_top_third = R.drawable.ic_top_third;
        public static final int ic_up = R.drawable.ic_up;
        public static final int ic_up_pre = R.drawable.ic_up_pre;
        public static final int ic_wenhao = R.drawable.ic_wenhao;
        public static final int ic_xiong = R.drawable.ic_xiong;
        public static final int icon_brand = R.drawable.icon_brand;
        public static final int icon_danmu_bg_1 = R.drawable.icon_danmu_bg_1;
        public static final int icon_danmu_bg_2 = R.drawable.icon_danmu_bg_2;
        public static final int icon_default = R.drawable.icon_default;
        public static final int icon_haitao = R.drawable.icon_haitao;
        public static final int icon_major_suit = R.drawable.icon_major_suit;
        public static final int icon_my_tools_more = R.drawable.icon_my_tools_more;
        public static final int icon_no_attention = R.drawable.icon_no_attention;
        public static final int icon_pending_delivery = R.drawable.icon_pending_delivery;
        public static final int icon_pending_evaluate = R.drawable.icon_pending_evaluate;
        public static final int icon_pending_payment = R.drawable.icon_pending_payment;
        public static final int icon_pending_received = R.drawable.icon_pending_received;
        public static final int icon_return_exchage = R.drawable.icon_return_exchage;
        public static final int location_dot = R.drawable.location_dot;
        public static final int location_red = R.drawable.location_red;
        public static final int rightthis = R.drawable.rightthis;
        public static final int search_arrow_down = R.drawable.search_arrow_down;
        public static final int search_arrow_up = R.drawable.search_arrow_up;
        public static final int st = R.drawable.st;
        public static final int white_shop_car_icon = R.drawable.white_shop_car_icon;
        public static final int zuanshi14 = R.drawable.zuanshi14;
    }

    /**
     * Three drawable ids, all repeated elsewhere: back_selector in several groups, and both
     * service label backgrounds in DrawableRes2.
     */
    public static final class Drawables {
        private Drawables() {
        }

        public static final int back_selector = R.drawable.back_selector;
        public static final int bg_mall_service_label = R.drawable.bg_mall_service_label;
        public static final int bg_mall_service_low_label = R.drawable.bg_mall_service_low_label;
    }

    /**
     * ic_default and ic_default_h here are drawables, while the entries with the same names in
     * mipmap are mipmaps with other ids.
     */
    public static final class Icons {
        private Icons() {
        }

        public static final int ic_default = R.drawable.ic_default;
        public static final int ic_default_h = R.drawable.ic_default_h;
        public static final int ic_fendown = R.drawable.ic_fendown;
        public static final int ic_quality_goods = R.drawable.ic_quality_goods;
        public static final int ic_red_more = R.drawable.ic_red_more;
        public static final int ic_up_arrow = R.drawable.ic_up_arrow;
    }

    /**
     * View ids. An id names only the id, not a particular view: findViewById returns the first
     * match below the view it is called on, so generic names such as title, close or btn resolve
     * to whichever view carries them in the layout being searched.
     */
    public static final class id {
        private id() {
        }

        public static final int append = R.id.append;
        public static final int banner = R.id.banner;
        public static final int brand_divide_line = R.id.brand_divide_line;
        public static final int brand_goods_rl = R.id.brand_goods_rl;
        public static final int brand_logo_iv = R.id.brand_logo_iv;
        public static final int brand_name_tv = R.id.brand_name_tv;
        public static final int brand_shop_cl = R.id.brand_shop_cl;
        public static final int brand_slogan_tv = R.id.brand_slogan_tv;
        public static final int bt_clear_phone_text = R.id.bt_clear_phone_text;
        public static final int bt_clear_text = R.id.bt_clear_text;
        public static final int bt_wechat_login = R.id.bt_wechat_login;
        public static final int btn = R.id.btn;
        public static final int check_more_tv = R.id.check_more_tv;
        public static final int close = R.id.close;
        /**
         * confidential_cb and confidential_ll are different ids from ViewIds.confidential_cb_id
         * and ViewIds.confidential_layout_id, since the names differ.
         */
        public static final int confidential_cb = R.id.confidential_cb;
        public static final int confidential_ll = R.id.confidential_ll;
        public static final int consignee_info_rv = R.id.consignee_info_rv;
        public static final int contentText = R.id.contentText;
        public static final int delivery_cl = R.id.delivery_cl;
        public static final int delivery_time_tv = R.id.delivery_time_tv;
        public static final int desc_label_tv = R.id.desc_label_tv;
        public static final int details_activity_head_bg_one = R.id.details_activity_head_bg_one;
        public static final int details_activity_head_bg_two = R.id.details_activity_head_bg_two;
        public static final int details_activity_head_layout_one = R.id.details_activity_head_layout_one;
        public static final int details_activity_head_layout_two = R.id.details_activity_head_layout_two;
        public static final int details_activity_head_riv_one = R.id.details_activity_head_riv_one;
        public static final int details_activity_head_riv_two = R.id.details_activity_head_riv_two;
        public static final int details_activity_time_tv = R.id.details_activity_time_tv;
        public static final int details_activity_top_countdownView = R.id.details_activity_top_countdownView;
        public static final int details_activity_top_layout = R.id.details_activity_top_layout;
        public static final int details_activity_top_sku_num = R.id.details_activity_top_sku_num;
        public static final int details_activity_top_title = R.id.details_activity_top_title;
        public static final int details_guide_container = R.id.details_guide_container;
        public static final int details_item_fight_groups_time_tv = R.id.details_item_fight_groups_time_tv;
        public static final int details_item_user_name_tv = R.id.details_item_user_name_tv;
        public static final int details_new_customer_activity_layout = R.id.details_new_customer_activity_layout;
        public static final int details_price_container = R.id.details_price_container;
        public static final int details_price_ll = R.id.details_price_ll;
        public static final int detalis_sell = R.id.detalis_sell;
        public static final int dots = R.id.dots;
        public static final int edit_btn = R.id.edit_btn;
        public static final int edit_user_name = R.id.edit_user_name;
        public static final int et_validate_code = R.id.et_validate_code;
        public static final int express_tv = R.id.express_tv;
        public static final int female_cb = R.id.female_cb;
        public static final int female_ll = R.id.female_ll;
        public static final int fight_and_alone = R.id.fight_and_alone;
        public static final int fight_groups_price = R.id.fight_groups_price;
        public static final int first_key = R.id.first_key;
        public static final int first_key_three = R.id.first_key_three;
        public static final int first_value = R.id.first_value;
        public static final int first_value_three = R.id.first_value_three;
        public static final int four_key = R.id.four_key;
        public static final int four_value = R.id.four_value;
        public static final int fragment_container = R.id.fragment_container;
        public static final int get_validation_code = R.id.get_validation_code;
        /**
         * A view id, distinct from the color resource of the same name.
         */
        public static final int get_verification_code = R.id.get_verification_code;
        public static final int goods = R.id.goods;
        public static final int goods_detalis_layout = R.id.goods_detalis_layout;
        public static final int goods_detalis_sku_layout = R.id.goods_detalis_sku_layout;
        public static final int goods_detalis_sku_status_tv = R.id.goods_detalis_sku_status_tv;
        public static final int goods_detalis_sku_tv = R.id.goods_detalis_sku_tv;
        public static final int goods_detalis_tv = R.id.goods_detalis_tv;
        public static final int goods_from_name_top_line = R.id.goods_from_name_top_line;
        public static final int goods_from_name_tv = R.id.goods_from_name_tv;
        public static final int goods_haitao_detalis_layout = R.id.goods_haitao_detalis_layout;
        public static final int goods_haitao_layout = R.id.goods_haitao_layout;
        public static final int goods_ll = R.id.goods_ll;
        public static final int goods_txt = R.id.goods_txt;
        public static final int im_back = R.id.im_back;
        public static final int im_login_logo = R.id.im_login_logo;
        /**
         * image_view and imageview are different ids; a lookup with one does not find a view
         * declared with the other.
         */
        public static final int image_view = R.id.image_view;
        public static final int imageview = R.id.imageview;
        public static final int iv_picture_code = R.id.iv_picture_code;
        public static final int iv_picture_code_refresh = R.id.iv_picture_code_refresh;
        public static final int layout_btn = R.id.layout_btn;
        public static final int loading_iv = R.id.loading_iv;
        public static final int location_iv = R.id.location_iv;
        public static final int logistics = R.id.logistics;
        public static final int logistics_ll = R.id.logistics_ll;
        public static final int logistics_txt = R.id.logistics_txt;
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int male_cb = R.id.male_cb;
        public static final int male_ll = R.id.male_ll;
        public static final int market_price = R.id.market_price;
        public static final int market_price_title = R.id.market_price_title;
        public static final int more_iv = R.id.more_iv;
        public static final int name_label_tv = R.id.name_label_tv;
        public static final int new_customer_bg = R.id.new_customer_bg;
        public static final int new_customer_countdownView = R.id.new_customer_countdownView;
        public static final int new_customer_line = R.id.new_customer_line;
        public static final int new_customer_remain = R.id.new_customer_remain;
        public static final int new_customer_time_status = R.id.new_customer_time_status;
        public static final int new_customer_title = R.id.new_customer_title;
        public static final int new_password = R.id.new_password;
        public static final int niming = R.id.niming;
        public static final int ok_new_password = R.id.ok_new_password;
        public static final int old_password = R.id.old_password;
        public static final int online_error_btn_retry = R.id.online_error_btn_retry;
        public static final int online_error_iv = R.id.online_error_iv;
        public static final int online_error_tv = R.id.online_error_tv;
        public static final int onsale_tv = R.id.onsale_tv;
        public static final int order_list_recycler_view = R.id.order_list_recycler_view;
        public static final int other_mark_bottom_line = R.id.other_mark_bottom_line;
        public static final int other_mark_tv = R.id.other_mark_tv;
        public static final int participate = R.id.participate;
        public static final int price_hint = R.id.price_hint;
        public static final int promotion_mark_rl = R.id.promotion_mark_rl;
        public static final int promotion_mark_tv = R.id.promotion_mark_tv;
        public static final int quality_goods_alyout = R.id.quality_goods_alyout;
        public static final int quality_goods_bottom_line = R.id.quality_goods_bottom_line;
        /**
         * recyclerView and recycler_view are different ids; a layout declares one or the other,
         * and the lookup has to use the same one.
         */
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int refreshLayout = R.id.refreshLayout;
        public static final int save_btn = R.id.save_btn;
        public static final int second_key = R.id.second_key;
        public static final int second_key_three = R.id.second_key_three;
        public static final int second_kill_price = R.id.second_kill_price;
        public static final int second_value = R.id.second_value;
        public static final int second_value_three = R.id.second_value_three;
        public static final int service = R.id.service;
        public static final int service_iv = R.id.service_iv;
        public static final int service_ll = R.id.service_ll;
        public static final int service_top_line = R.id.service_top_line;
        public static final int service_txt = R.id.service_txt;
        public static final int share_get_ticket_tp = R.id.share_get_ticket_tp;
        public static final int shop_entry_tv = R.id.shop_entry_tv;
        public static final int shop_logo_iv = R.id.shop_logo_iv;
        public static final int shop_other_info_parent_layout = R.id.shop_other_info_parent_layout;
        public static final int shop_scale_for_four_cl = R.id.shop_scale_for_four_cl;
        public static final int shop_scale_for_three_cl = R.id.shop_scale_for_three_cl;
        public static final int shop_score_layout = R.id.shop_score_layout;
        public static final int sku_list_pic = R.id.sku_list_pic;
        public static final int sku_pic_count_tv = R.id.sku_pic_count_tv;
        public static final int sku_pic_rl = R.id.sku_pic_rl;
        public static final int sku_top_line = R.id.sku_top_line;
        public static final int status_bar_view = R.id.status_bar_view;
        public static final int submit = R.id.submit;
        public static final int take_titcket_ic = R.id.take_titcket_ic;
        public static final int third_key = R.id.third_key;
        public static final int third_key_three = R.id.third_key_three;
        public static final int third_value = R.id.third_value;
        public static final int third_value_three = R.id.third_value_three;
        public static final int time_lay = R.id.time_lay;
        public static final int title = R.id.title;
        public static final int title_del = R.id.title_del;
        public static final int tv_btn = R.id.tv_btn;
        public static final int tv_coupon_price = R.id.tv_coupon_price;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_error = R.id.tv_error;
        public static final int tv_fill_coupon_price = R.id.tv_fill_coupon_price;
        public static final int tv_link_all = R.id.tv_link_all;
        public static final int tv_login_error = R.id.tv_login_error;
        public static final int tv_login_problem = R.id.tv_login_problem;
        public static final int tv_phone = R.id.tv_phone;
        public static final int tv_rmb = R.id.tv_rmb;
        public static final int tv_switch_phone_num = R.id.tv_switch_phone_num;
        public static final int tv_title = R.id.tv_title;
        public static final int user_age = R.id.user_age;
        public static final int user_agreement = R.id.user_agreement;
        public static final int user_name = R.id.user_name;
        public static final int user_sex = R.id.user_sex;
        public static final int username = R.id.username;
        public static final int verification_code = R.id.verification_code;
        /**
         * view_pager is distinct from IdRes2.viewPager and IdRes2.viewpager.
         */
        public static final int view_pager = R.id.view_pager;
        public static final int view_picture_code = R.id.view_picture_code;
    }

    /**
     * More view ids, overlapping the other view-id groups on names such as close, submit and
     * image_view, always with the same values.
     */
    public static final class IdRes {
        private IdRes() {
        }

        /**
         * Negative and Positive also appear in IdRes2 and ViewIds; all three pairs hold the same
         * values.
         */
        public static final int Negative = R.id.Negative;
        public static final int Positive = R.id.Positive;
        public static final int addrTextView = R.id.addrTextView;
        public static final int avatar_im1 = R.id.avatar_im1;
        public static final int avatar_im2 = R.id.avatar_im2;
        public static final int avatars_layout = R.id.avatars_layout;
        public static final int bind_layout = R.id.bind_layout;
        public static final int birthTextView = R.id.birthTextView;
        public static final int bt_ok = R.id.bt_ok;
        public static final int bt_user_feedback = R.id.bt_user_feedback;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int channel_page_back_top = R.id.channel_page_back_top;
        public static final int channel_recycler_view = R.id.channel_recycler_view;
        public static final int channel_refresh_layout = R.id.channel_refresh_layout;
        public static final int channel_suspension_layout = R.id.channel_suspension_layout;
        public static final int clipViewLayout1 = R.id.clipViewLayout1;
        public static final int clipViewLayout2 = R.id.clipViewLayout2;
        public static final int clip_image_pop = R.id.clip_image_pop;
        public static final int close = R.id.close;
        public static final int contentText = R.id.contentText;
        public static final int delete = R.id.delete;
        public static final int goodsInfoLayout = R.id.goodsInfoLayout;
        public static final int iconLayout = R.id.iconLayout;
        public static final int image_view = R.id.image_view;
        public static final int imageview = R.id.imageview;
        public static final int imgBg = R.id.imgBg;
        public static final int imgCover = R.id.imgCover;
        public static final int imgGoods = R.id.imgGoods;
        public static final int imgPrimeItemIcon = R.id.imgPrimeItemIcon;
        public static final int imgRankIcon = R.id.imgRankIcon;
        public static final int layout_user_feedback = R.id.layout_user_feedback;
        public static final int modify = R.id.modify;
        public static final int negative_scroll = R.id.negative_scroll;
        public static final int nickNameTextView = R.id.nickNameTextView;
        public static final int priceSectionView = R.id.priceSectionView;
        public static final int primeTagLayout = R.id.primeTagLayout;
        public static final int prime_price_view = R.id.prime_price_view;
        public static final int prime_text_layout = R.id.prime_text_layout;
        public static final int prime_txtprice = R.id.prime_txtprice;
        public static final int privilegeIconLayout = R.id.privilegeIconLayout;
        public static final int rankLayout = R.id.rankLayout;
        public static final int rlLayout = R.id.rlLayout;
        public static final int setDefault = R.id.setDefault;
        public static final int sexTextView = R.id.sexTextView;
        public static final int signTextView = R.id.signTextView;
        public static final int sticky_layout = R.id.sticky_layout;
        public static final int submit = R.id.submit;
        public static final int sync = R.id.sync;
        /**
         * tag_id, tag_imp and tag_page are R.id values, which is the kind of key View.setTag(int,
         * Object) requires; that method rejects keys that are not resource ids.
         */
        public static final int tag_id = R.id.tag_id;
        public static final int tag_imp = R.id.tag_imp;
        public static final int tag_page = R.id.tag_page;
        public static final int top_sales_current_price_tv = R.id.top_sales_current_price_tv;
        public static final int top_sales_goods_iv = R.id.top_sales_goods_iv;
        public static final int top_sales_goods_name_tv = R.id.top_sales_goods_name_tv;
        public static final int top_sales_origin_price_tv = R.id.top_sales_origin_price_tv;
        public static final int top_title_name = R.id.top_title_name;
        public static final int tops_sales_numble_iv = R.id.tops_sales_numble_iv;
        public static final int tv_bind_no = R.id.tv_bind_no;
        public static final int tv_phone = R.id.tv_phone;
        public static final int txtGoodsName = R.id.txtGoodsName;
        public static final int txtNormalPrice = R.id.txtNormalPrice;
        public static final int txtPrice = R.id.txtPrice;
        public static final int txtPrimeDeadline = R.id.txtPrimeDeadline;
        public static final int txtPrimeItemTip = R.id.txtPrimeItemTip;
        public static final int txtPrimeSlogan = R.id.txtPrimeSlogan;
        public static final int txtPrimeType = R.id.txtPrimeType;
        public static final int txtPrivilegeTip = R.id.txtPrivilegeTip;
        public static final int txtRankTitle = R.id.txtRankTitle;
        public static final int txtSaveMoneyAmount = R.id.txtSaveMoneyAmount;
        public static final int txtSaveTip = R.id.txtSaveTip;
        public static final int txtSoldNum = R.id.txtSoldNum;
        public static final int txtTag = R.id.txtTag;
        public static final int txtTitle = R.id.txtTitle;
        public static final int txtXuFei = R.id.txtXuFei;
        public static final int user_feedback = R.id.user_feedback;
        public static final int video_duration = R.id.video_duration;
        public static final int video_duration_tv = R.id.video_duration_tv;
    }

    /**
     * The largest view-id group. Entries shared with id, IdRes and ViewIds have the same values
     * there.
     */
    public static final class IdRes2 {
        private IdRes2() {
        }

        public static final int Negative = R.id.Negative;
        public static final int Positive = R.id.Positive;
        public static final int activity_word_layout = R.id.activity_word_layout;
        public static final int applyAfterSale = R.id.applyAfterSale;
        public static final int article_cards = R.id.article_cards;
        public static final int article_title = R.id.article_title;
        public static final int avatar_image = R.id.avatar_image;
        public static final int avgLayout = R.id.avgLayout;
        public static final int back_top = R.id.back_top;
        public static final int background = R.id.background;
        public static final int banner_full_screen = R.id.banner_full_screen;
        public static final int banner_title_bar = R.id.banner_title_bar;
        public static final int banner_viewpager = R.id.banner_viewpager;
        public static final int barand_wall_one_cl = R.id.barand_wall_one_cl;
        public static final int barand_wall_one_iv = R.id.barand_wall_one_iv;
        public static final int barand_wall_three_cl = R.id.barand_wall_three_cl;
        public static final int barand_wall_three_iv = R.id.barand_wall_three_iv;
        public static final int barand_wall_two_cl = R.id.barand_wall_two_cl;
        public static final int barand_wall_two_iv = R.id.barand_wall_two_iv;
        public static final int blank = R.id.blank;
        public static final int bottomDivider = R.id.bottomDivider;
        public static final int bottomLayout = R.id.bottomLayout;
        public static final int bottom_view = R.id.bottom_view;
        public static final int brand_wall_fire_iv = R.id.brand_wall_fire_iv;
        public static final int brand_wall_main_title_tv = R.id.brand_wall_main_title_tv;
        public static final int brand_wall_one_name = R.id.brand_wall_one_name;
        public static final int brand_wall_sub_title_tv = R.id.brand_wall_sub_title_tv;
        public static final int brand_wall_three_name = R.id.brand_wall_three_name;
        public static final int brand_wall_two_name = R.id.brand_wall_two_name;
        public static final int brick_item_title = R.id.brick_item_title;
        public static final int bt_close = R.id.bt_close;
        public static final int btn = R.id.btn;
        public static final int btn_1 = R.id.btn_1;
        public static final int btn_2 = R.id.btn_2;
        public static final int btn_3 = R.id.btn_3;
        public static final int btn_4 = R.id.btn_4;
        public static final int btn_add_car = R.id.btn_add_car;
        public static final int btn_bottom_tv = R.id.btn_bottom_tv;
        public static final int btn_sku_quantity_minus = R.id.btn_sku_quantity_minus;
        public static final int btn_sku_quantity_plus = R.id.btn_sku_quantity_plus;
        public static final int btn_submit = R.id.btn_submit;
        public static final int btn_submit_ll = R.id.btn_submit_ll;
        public static final int buttonLayout = R.id.buttonLayout;
        public static final int button_expanded = R.id.button_expanded;
        public static final int cart_number_tv = R.id.cart_number_tv;
        public static final int channel_page_left_sliding_rv = R.id.channel_page_left_sliding_rv;
        public static final int channel_page_left_sliding_title = R.id.channel_page_left_sliding_title;
        public static final int channel_page_suspension_lv = R.id.channel_page_suspension_lv;
        public static final int channel_page_suspension_tv = R.id.channel_page_suspension_tv;
        public static final int channel_recycler_view = R.id.channel_recycler_view;
        public static final int channel_suspension_layout = R.id.channel_suspension_layout;
        public static final int checkLogistic = R.id.checkLogistic;
        public static final int classify_home_lv = R.id.classify_home_lv;
        public static final int classify_menu_lv = R.id.classify_menu_lv;
        public static final int classify_tag_name_ll = R.id.classify_tag_name_ll;
        public static final int classify_tag_name_tv = R.id.classify_tag_name_tv;
        public static final int classify_title_tv = R.id.classify_title_tv;
        public static final int close = R.id.close;
        public static final int close_btn = R.id.close_btn;
        public static final int coin = R.id.coin;
        public static final int comment_content_tv = R.id.comment_content_tv;
        public static final int comment_iv = R.id.comment_iv;
        public static final int comment_list_layout = R.id.comment_list_layout;
        public static final int comment_more_view = R.id.comment_more_view;
        public static final int comment_num = R.id.comment_num;
        public static final int comment_people = R.id.comment_people;
        public static final int comment_stacking_layout = R.id.comment_stacking_layout;
        public static final int comment_tags_recycler = R.id.comment_tags_recycler;
        public static final int comment_tags_view = R.id.comment_tags_view;
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int contentLayout = R.id.contentLayout;
        public static final int content_layout = R.id.content_layout;
        public static final int content_pager = R.id.content_pager;
        public static final int content_title = R.id.content_title;
        public static final int couponLayout = R.id.couponLayout;
        public static final int couponRv = R.id.couponRv;
        public static final int couponSize = R.id.couponSize;
        public static final int coupon_discount_tv = R.id.coupon_discount_tv;
        public static final int coupon_long_item_view = R.id.coupon_long_item_view;
        public static final int coupon_short_container = R.id.coupon_short_container;
        public static final int customer_name_tv = R.id.customer_name_tv;
        public static final int customer_phone_number_tv = R.id.customer_phone_number_tv;
        public static final int default_tag = R.id.default_tag;
        public static final int del_price = R.id.del_price;
        public static final int delete = R.id.delete;
        public static final int delete_tv = R.id.delete_tv;
        public static final int detail = R.id.detail;
        public static final int detail_bottom_layout = R.id.detail_bottom_layout;
        public static final int detail_shop_fight = R.id.detail_shop_fight;
        public static final int detail_shop_goods_nums = R.id.detail_shop_goods_nums;
        public static final int detail_shop_icon = R.id.detail_shop_icon;
        public static final int detail_shop_layout = R.id.detail_shop_layout;
        public static final int detail_shop_name = R.id.detail_shop_name;
        public static final int details_activity_desc = R.id.details_activity_desc;
        public static final int details_activity_icon = R.id.details_activity_icon;
        public static final int details_activity_layout = R.id.details_activity_layout;
        public static final int details_activity_title = R.id.details_activity_title;
        public static final int details_collection = R.id.details_collection;
        public static final int details_customer = R.id.details_customer;
        public static final int details_fight_alone_layout = R.id.details_fight_alone_layout;
        public static final int details_fight_alone_tv = R.id.details_fight_alone_tv;
        public static final int details_footer_layout = R.id.details_footer_layout;
        public static final int details_goods_list = R.id.details_goods_list;
        public static final int details_home = R.id.details_home;
        public static final int details_item_fight_groups_suc_tv = R.id.details_item_fight_groups_suc_tv;
        public static final int details_item_fight_groups_time_tv = R.id.details_item_fight_groups_time_tv;
        public static final int details_item_head_bg = R.id.details_item_head_bg;
        public static final int details_item_head_riv = R.id.details_item_head_riv;
        public static final int details_item_user_name_tv = R.id.details_item_user_name_tv;
        public static final int details_pic_icon = R.id.details_pic_icon;
        public static final int details_price_layout = R.id.details_price_layout;
        public static final int details_price_msg_layout = R.id.details_price_msg_layout;
        public static final int details_price_msg_tv = R.id.details_price_msg_tv;
        public static final int details_recycler_view = R.id.details_recycler_view;
        public static final int details_redeem_now = R.id.details_redeem_now;
        public static final int details_second_killing_activity = R.id.details_second_killing_activity;
        public static final int details_single_purchase_layout = R.id.details_single_purchase_layout;
        public static final int details_single_purchase_tv = R.id.details_single_purchase_tv;
        public static final int dialog_content = R.id.dialog_content;
        public static final int direct_buy_label = R.id.direct_buy_label;
        public static final int divide_line = R.id.divide_line;
        public static final int dots = R.id.dots;
        public static final int dtails_picture_line_end = R.id.dtails_picture_line_end;
        public static final int dtails_picture_title = R.id.dtails_picture_title;
        public static final int error_retry = R.id.error_retry;
        public static final int et_phone = R.id.et_phone;
        public static final int et_sku_quantity_input = R.id.et_sku_quantity_input;
        public static final int et_validate_code = R.id.et_validate_code;
        public static final int evalClose = R.id.evalClose;
        public static final int eval_contact = R.id.eval_contact;
        public static final int eval_solve_n = R.id.eval_solve_n;
        public static final int eval_solve_y = R.id.eval_solve_y;
        public static final int eval_submit = R.id.eval_submit;
        public static final int expanded = R.id.expanded;
        public static final int feedback_iv = R.id.feedback_iv;
        public static final int feedback_tv = R.id.feedback_tv;
        public static final int fight_layout = R.id.fight_layout;
        public static final int fight_num = R.id.fight_num;
        public static final int finish_btn = R.id.finish_btn;
        public static final int floatView_fight_groups_arrow = R.id.floatView_fight_groups_arrow;
        public static final int floatView_fight_groups_icon = R.id.floatView_fight_groups_icon;
        public static final int floatView_fight_groups_layout = R.id.floatView_fight_groups_layout;
        public static final int floatView_fight_groups_name = R.id.floatView_fight_groups_name;
        public static final int floatView_fight_groups_time = R.id.floatView_fight_groups_time;
        public static final int float_container = R.id.float_container;
        public static final int float_group_fl = R.id.float_group_fl;
        public static final int fragment_container = R.id.fragment_container;
        public static final int fragment_layout = R.id.fragment_layout;
        public static final int fundDetailLayout = R.id.fundDetailLayout;
        public static final int get_ticket_btn = R.id.get_ticket_btn;
        public static final int good_appraisal = R.id.good_appraisal;
        public static final int good_shop_im = R.id.good_shop_im;
        public static final int goods = R.id.goods;
        public static final int goodsLayout = R.id.goodsLayout;
        public static final int goods_details_comment_article_introduction_tv = R.id.goods_details_comment_article_introduction_tv;
        public static final int goods_details_comment_article_line_end = R.id.goods_details_comment_article_line_end;
        public static final int goods_details_comment_article_line_start = R.id.goods_details_comment_article_line_start;
        public static final int goods_details_comment_article_msg_tv = R.id.goods_details_comment_article_msg_tv;
        public static final int goods_details_comment_article_name_tv = R.id.goods_details_comment_article_name_tv;
        public static final int goods_details_comment_article_recyclerView = R.id.goods_details_comment_article_recyclerView;
        public static final int goods_details_comment_article_riv = R.id.goods_details_comment_article_riv;
        public static final int goods_details_comment_article_title_tv = R.id.goods_details_comment_article_title_tv;
        public static final int goods_detalis_expand_layout = R.id.goods_detalis_expand_layout;
        public static final int goods_detalis_list_layout = R.id.goods_detalis_list_layout;
        public static final int goods_detalis_list_more = R.id.goods_detalis_list_more;
        public static final int goods_ll = R.id.goods_ll;
        public static final int goods_quantity = R.id.goods_quantity;
        public static final int goods_title = R.id.goods_title;
        public static final int goods_txt = R.id.goods_txt;
        public static final int gridView = R.id.gridView;
        public static final int group_buy_lable = R.id.group_buy_lable;
        public static final int head_layout_view = R.id.head_layout_view;
        public static final int head_portrait_bg = R.id.head_portrait_bg;
        public static final int headerBgView = R.id.headerBgView;
        public static final int header_tags = R.id.header_tags;
        public static final int headview_st = R.id.headview_st;
        public static final int high_price_et = R.id.high_price_et;
        public static final int history_flowlayout = R.id.history_flowlayout;
        public static final int history_layout = R.id.history_layout;
        public static final int history_word_content = R.id.history_word_content;
        public static final int history_word_layout = R.id.history_word_layout;
        public static final int homeTabLayout = R.id.homeTabLayout;
        public static final int home_banner = R.id.home_banner;
        public static final int home_first_recycler_view = R.id.home_first_recycler_view;
        public static final int hot_flowlayout_below = R.id.hot_flowlayout_below;
        public static final int hot_icon = R.id.hot_icon;
        public static final int hot_tv = R.id.hot_tv;
        public static final int hotword = R.id.hotword;
        public static final int hour = R.id.hour;
        public static final int ib_sku_close = R.id.ib_sku_close;
        public static final int ic_negative = R.id.ic_negative;
        public static final int id_tv_loadingmsg = R.id.id_tv_loadingmsg;
        public static final int im_close = R.id.im_close;
        public static final int im_goods = R.id.im_goods;
        public static final int image = R.id.image;
        /**
         * imageView, image_view and imageview are three separate ids.
         */
        public static final int imageView = R.id.imageView;
        public static final int imageView2 = R.id.imageView2;
        public static final int image_bottom_bar = R.id.image_bottom_bar;
        public static final int image_index = R.id.image_index;
        public static final int image_view = R.id.image_view;
        public static final int image_view1 = R.id.image_view1;
        public static final int image_view2 = R.id.image_view2;
        public static final int image_view3 = R.id.image_view3;
        public static final int img = R.id.img;
        public static final int imgChat = R.id.imgChat;
        public static final int imgClose = R.id.imgClose;
        public static final int imgCouponBg = R.id.imgCouponBg;
        public static final int imgGoods = R.id.imgGoods;
        public static final int imgIcon = R.id.imgIcon;
        public static final int imgNoData = R.id.imgNoData;
        public static final int imgSolveN = R.id.imgSolveN;
        public static final int imgSolveY = R.id.imgSolveY;
        public static final int imgTag = R.id.imgTag;
        public static final int img_Icon = R.id.img_Icon;
        public static final int indicator = R.id.indicator;
        public static final int inside = R.id.inside;
        public static final int item_album = R.id.item_album;
        public static final int item_content_tv = R.id.item_content_tv;
        public static final int item_good_msg = R.id.item_good_msg;
        public static final int item_head = R.id.item_head;
        public static final int item_headimage = R.id.item_headimage;
        public static final int item_home_name = R.id.item_home_name;
        public static final int item_is_prime = R.id.item_is_prime;
        public static final int item_iv = R.id.item_iv;
        public static final int item_layout = R.id.item_layout;
        public static final int item_name = R.id.item_name;
        public static final int item_rate_bar = R.id.item_rate_bar;
        public static final int item_rating = R.id.item_rating;
        public static final int item_rv_good_images = R.id.item_rv_good_images;
        public static final int item_user_name = R.id.item_user_name;
        public static final int iv_sku_logo = R.id.iv_sku_logo;
        public static final int layout_btn = R.id.layout_btn;
        public static final int layout_goods_dsc = R.id.layout_goods_dsc;
        public static final int layout_header = R.id.layout_header;
        public static final int layout_history = R.id.layout_history;
        public static final int layout_image = R.id.layout_image;
        public static final int layout_image_title = R.id.layout_image_title;
        public static final int layout_search = R.id.layout_search;
        public static final int layout_view = R.id.layout_view;
        public static final int limit_scroller_view = R.id.limit_scroller_view;
        public static final int line = R.id.line;
        public static final int line1 = R.id.line1;
        public static final int line2 = R.id.line2;
        public static final int listView = R.id.listView;
        public static final int loading_iv = R.id.loading_iv;
        public static final int login_btn_left = R.id.login_btn_left;
        public static final int logistics = R.id.logistics;
        public static final int logistics_ll = R.id.logistics_ll;
        public static final int logistics_txt = R.id.logistics_txt;
        public static final int low_price_et = R.id.low_price_et;
        public static final int m1 = R.id.m1;
        public static final int m2 = R.id.m2;
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int major_factory_bg = R.id.major_factory_bg;
        public static final int major_factory_entry_tv = R.id.major_factory_entry_tv;
        public static final int major_factory_fire_iv = R.id.major_factory_fire_iv;
        public static final int major_factory_logo_iv = R.id.major_factory_logo_iv;
        public static final int major_factory_main_title_tv = R.id.major_factory_main_title_tv;
        public static final int major_factory_sub_title_tv = R.id.major_factory_sub_title_tv;
        public static final int mallName = R.id.mallName;
        public static final int mall_icon = R.id.mall_icon;
        public static final int mall_more = R.id.mall_more;
        public static final int mall_name = R.id.mall_name;
        public static final int mark = R.id.mark;
        public static final int media_layout = R.id.media_layout;
        public static final int member_badge = R.id.member_badge;
        public static final int minute = R.id.minute;
        public static final int modify = R.id.modify;
        public static final int more = R.id.more;
        public static final int more_line_view = R.id.more_line_view;
        public static final int more_view_iv = R.id.more_view_iv;
        public static final int mtBanner = R.id.mtBanner;
        public static final int myLayout = R.id.myLayout;
        public static final int my_attention = R.id.my_attention;
        public static final int my_order = R.id.my_order;
        public static final int my_order_layout = R.id.my_order_layout;
        public static final int nav_right_iv = R.id.nav_right_iv;
        public static final int network_error_layout = R.id.network_error_layout;
        public static final int nickname_tv = R.id.nickname_tv;
        public static final int no = R.id.no;
        public static final int no_data_tv = R.id.no_data_tv;
        public static final int notify_layout = R.id.notify_layout;
        public static final int one_column_num = R.id.one_column_num;
        public static final int online_error_btn_retry = R.id.online_error_btn_retry;
        public static final int onsale_tv = R.id.onsale_tv;
        public static final int orderId = R.id.orderId;
        public static final int order_banner = R.id.order_banner;
        public static final int other_tag = R.id.other_tag;
        public static final int pager_indicator_ll = R.id.pager_indicator_ll;
        public static final int pending_delivery = R.id.pending_delivery;
        public static final int pending_evaluate = R.id.pending_evaluate;
        public static final int pending_payment = R.id.pending_payment;
        public static final int pending_received = R.id.pending_received;
        public static final int phoneNum = R.id.phoneNum;
        public static final int play_image_iv = R.id.play_image_iv;
        public static final int pos_id = R.id.pos_id;
        public static final int price = R.id.price;
        public static final int price_section_container = R.id.price_section_container;
        public static final int price_section_other = R.id.price_section_other;
        public static final int price_section_rv = R.id.price_section_rv;
        public static final int price_sort_rule_rv = R.id.price_sort_rule_rv;
        public static final int primePriceView = R.id.primePriceView;
        public static final int prime_price_content = R.id.prime_price_content;
        public static final int problemsLayout = R.id.problemsLayout;
        public static final int process_text_tv = R.id.process_text_tv;
        public static final int process_tip_view = R.id.process_tip_view;
        public static final int product_dialog_fl = R.id.product_dialog_fl;
        public static final int promotion_container_line = R.id.promotion_container_line;
        public static final int promotion_container_ll = R.id.promotion_container_ll;
        public static final int promotion_mark_content = R.id.promotion_mark_content;
        public static final int promotion_mark_tv = R.id.promotion_mark_tv;
        public static final int promotion_more_ic = R.id.promotion_more_ic;
        public static final int propertyScrollView = R.id.propertyScrollView;
        public static final int propertyTitle = R.id.propertyTitle;
        public static final int reactBean = R.id.reactBean;
        public static final int reactId = R.id.reactId;
        public static final int reactInitAgain = R.id.reactInitAgain;
        public static final int rec_rl = R.id.rec_rl;
        public static final int recomand_count_tv = R.id.recomand_count_tv;
        public static final int recommand_title_tv = R.id.recommand_title_tv;
        public static final int recommend_title = R.id.recommend_title;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int refreshLayout = R.id.refreshLayout;
        public static final int remind_content_tv = R.id.remind_content_tv;
        public static final int remind_img = R.id.remind_img;
        public static final int remind_title_tv = R.id.remind_title_tv;
        public static final int remind_tv = R.id.remind_tv;
        public static final int report_page_id = R.id.report_page_id;
        public static final int report_path = R.id.report_path;
        public static final int report_posid = R.id.report_posid;
        public static final int reset_btn = R.id.reset_btn;
        public static final int return_exchange = R.id.return_exchange;
        public static final int rvMyFeatures = R.id.rvMyFeatures;
        public static final int save_money_tv = R.id.save_money_tv;
        public static final int scan_more = R.id.scan_more;
        public static final int scroll_sku_list = R.id.scroll_sku_list;
        public static final int search_banner = R.id.search_banner;
        public static final int search_bar = R.id.search_bar;
        public static final int search_btn = R.id.search_btn;
        public static final int search_changetv = R.id.search_changetv;
        public static final int search_clear = R.id.search_clear;
        public static final int search_clear_complete = R.id.search_clear_complete;
        public static final int search_del_btn = R.id.search_del_btn;
        public static final int search_delete_all = R.id.search_delete_all;
        public static final int search_right2_iv = R.id.search_right2_iv;
        public static final int search_right_iv = R.id.search_right_iv;
        public static final int search_sug = R.id.search_sug;
        public static final int search_tag_layout = R.id.search_tag_layout;
        public static final int search_tag_text = R.id.search_tag_text;
        public static final int search_text = R.id.search_text;
        public static final int search_title_layout = R.id.search_title_layout;
        public static final int search_wrapper = R.id.search_wrapper;
        public static final int seckill_shortcut_first_iv = R.id.seckill_shortcut_first_iv;
        public static final int seckill_shortcut_second_iv = R.id.seckill_shortcut_second_iv;
        public static final int seckill_view = R.id.seckill_view;
        public static final int second = R.id.second;
        public static final int sendOrder = R.id.sendOrder;
        public static final int service = R.id.service;
        public static final int service_container = R.id.service_container;
        public static final int service_ll = R.id.service_ll;
        public static final int service_name_tv = R.id.service_name_tv;
        public static final int service_selected_iv = R.id.service_selected_iv;
        public static final int service_tag_im = R.id.service_tag_im;
        public static final int service_tag_tv = R.id.service_tag_tv;
        public static final int service_txt = R.id.service_txt;
        public static final int setDefault = R.id.setDefault;
        public static final int share_cancel = R.id.share_cancel;
        public static final int share_coin_text = R.id.share_coin_text;
        public static final int share_gridview = R.id.share_gridview;
        public static final int share_pb = R.id.share_pb;
        public static final int share_view_rl = R.id.share_view_rl;
        public static final int share_wv = R.id.share_wv;
        public static final int sharelayout = R.id.sharelayout;
        public static final int shopLogo = R.id.shopLogo;
        public static final int shop_layout_header = R.id.shop_layout_header;
        public static final int size = R.id.size;
        public static final int sku_item_img = R.id.sku_item_img;
        public static final int sku_item_text = R.id.sku_item_text;
        public static final int sku_pic_iv = R.id.sku_pic_iv;
        public static final int slogansLayout = R.id.slogansLayout;
        public static final int sort_layout = R.id.sort_layout;
        public static final int sp = R.id.sp;
        public static final int space = R.id.space;
        public static final int status = R.id.status;
        public static final int status_bar_space = R.id.status_bar_space;
        public static final int status_bar_view = R.id.status_bar_view;
        public static final int sug_tag_layout = R.id.sug_tag_layout;
        public static final int super_seckill_first_iv = R.id.super_seckill_first_iv;
        public static final int super_seckill_first_ll = R.id.super_seckill_first_ll;
        public static final int super_seckill_market_price_tv = R.id.super_seckill_market_price_tv;
        public static final int super_seckill_price_tv = R.id.super_seckill_price_tv;
        public static final int super_seckill_second_iv = R.id.super_seckill_second_iv;
        public static final int super_seckill_second_ll = R.id.super_seckill_second_ll;
        public static final int super_seckill_second_market_price_tv = R.id.super_seckill_second_market_price_tv;
        public static final int super_seckill_second_price_tv = R.id.super_seckill_second_price_tv;
        public static final int super_seckill_session_tv = R.id.super_seckill_session_tv;
        public static final int super_seckill_title_tv = R.id.super_seckill_title_tv;
        /**
         * Like every entry here, tag_fav_helper through tag_webview_pool are resource ids and so
         * qualify as keys for View.setTag(int, Object).
         */
        public static final int tag_fav_helper = R.id.tag_fav_helper;
        public static final int tag_icard = R.id.tag_icard;
        public static final int tag_icard_data = R.id.tag_icard_data;
        public static final int tag_id = R.id.tag_id;
        public static final int tag_staggered = R.id.tag_staggered;
        public static final int tag_webview_pool = R.id.tag_webview_pool;
        public static final int tags_text_view = R.id.tags_text_view;
        public static final int take_ticket_btn = R.id.take_ticket_btn;
        public static final int take_ticket_close_iv = R.id.take_ticket_close_iv;
        public static final int take_ticket_ll = R.id.take_ticket_ll;
        public static final int take_ticket_sub_title_tv = R.id.take_ticket_sub_title_tv;
        public static final int take_ticket_title = R.id.take_ticket_title;
        public static final int take_ticket_title_tv = R.id.take_ticket_title_tv;
        public static final int text = R.id.text;
        public static final int textClock = R.id.textClock;
        /**
         * textView and textview are separate ids, as are viewPager and viewpager further down.
         */
        public static final int textView = R.id.textView;
        public static final int textView2 = R.id.textView2;
        public static final int textview = R.id.textview;
        public static final int time_hour_tv = R.id.time_hour_tv;
        public static final int time_minute_tv = R.id.time_minute_tv;
        public static final int time_seconds_tv = R.id.time_seconds_tv;
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
        public static final int title_bottom_line = R.id.title_bottom_line;
        public static final int title_btn_left = R.id.title_btn_left;
        public static final int title_btn_right = R.id.title_btn_right;
        public static final int title_center = R.id.title_center;
        public static final int title_container = R.id.title_container;
        public static final int title_ibtn_right = R.id.title_ibtn_right;
        public static final int title_ibtn_right2 = R.id.title_ibtn_right2;
        public static final int title_space = R.id.title_space;
        public static final int title_space_bottom = R.id.title_space_bottom;
        public static final int titlebar_view = R.id.titlebar_view;
        public static final int toast_image = R.id.toast_image;
        public static final int toast_msg = R.id.toast_msg;
        public static final int tob_line_view = R.id.tob_line_view;
        public static final int toolbar_backicon = R.id.toolbar_backicon;
        public static final int toolbar_backtxt = R.id.toolbar_backtxt;
        public static final int toolbar_left1 = R.id.toolbar_left1;
        public static final int toolbar_left2 = R.id.toolbar_left2;
        public static final int toolbar_right1 = R.id.toolbar_right1;
        public static final int toolbar_right2 = R.id.toolbar_right2;
        public static final int toolbar_title = R.id.toolbar_title;
        public static final int top_bg = R.id.top_bg;
        public static final int top_sales_goods_list_rv = R.id.top_sales_goods_list_rv;
        public static final int top_ui_search_text_lv = R.id.top_ui_search_text_lv;
        public static final int top_view = R.id.top_view;
        public static final int total = R.id.total;
        public static final int tv_addtochat = R.id.tv_addtochat;
        public static final int tv_below = R.id.tv_below;
        public static final int tv_btn = R.id.tv_btn;
        public static final int tv_buy_goods = R.id.tv_buy_goods;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_coupon_activity = R.id.tv_coupon_activity;
        public static final int tv_coupon_limit = R.id.tv_coupon_limit;
        public static final int tv_coupon_price = R.id.tv_coupon_price;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_fill_coupon_price = R.id.tv_fill_coupon_price;
        public static final int tv_get_validate = R.id.tv_get_validate;
        public static final int tv_goods_title = R.id.tv_goods_title;
        public static final int tv_image = R.id.tv_image;
        public static final int tv_link_all = R.id.tv_link_all;
        public static final int tv_mark = R.id.tv_mark;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_negative = R.id.tv_negative;
        public static final int tv_no_data = R.id.tv_no_data;
        public static final int tv_origin_price = R.id.tv_origin_price;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_price_min = R.id.tv_price_min;
        public static final int tv_prime_price = R.id.tv_prime_price;
        public static final int tv_reason = R.id.tv_reason;
        public static final int tv_reason_dsc = R.id.tv_reason_dsc;
        public static final int tv_rmb = R.id.tv_rmb;
        public static final int tv_sale_num = R.id.tv_sale_num;
        public static final int tv_search_delete_word = R.id.tv_search_delete_word;
        public static final int tv_sku_info = R.id.tv_sku_info;
        public static final int tv_sku_quantity = R.id.tv_sku_quantity;
        public static final int tv_sku_selling_price = R.id.tv_sku_selling_price;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_time_date = R.id.tv_time_date;
        public static final int tv_timer = R.id.tv_timer;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_title_dsc = R.id.tv_title_dsc;
        public static final int tv_video = R.id.tv_video;
        public static final int two_column_icon = R.id.two_column_icon;
        public static final int two_column_price = R.id.two_column_price;
        public static final int two_column_shot_des = R.id.two_column_shot_des;
        public static final int two_column_text = R.id.two_column_text;
        public static final int txt = R.id.txt;
        public static final int txtAddressDetail = R.id.txtAddressDetail;
        public static final int txtAddressTitle = R.id.txtAddressTitle;
        public static final int txtBtn = R.id.txtBtn;
        public static final int txtChat = R.id.txtChat;
        public static final int txtCouponDiscount = R.id.txtCouponDiscount;
        public static final int txtCouponUseTimeTip = R.id.txtCouponUseTimeTip;
        public static final int txtCouponValue = R.id.txtCouponValue;
        public static final int txtGoodsCount = R.id.txtGoodsCount;
        public static final int txtGoodsName = R.id.txtGoodsName;
        public static final int txtGoodsPrice = R.id.txtGoodsPrice;
        public static final int txtGoodsSpecs = R.id.txtGoodsSpecs;
        public static final int txtNoOrder = R.id.txtNoOrder;
        public static final int txtNormalPrice = R.id.txtNormalPrice;
        public static final int txtOrderStatus = R.id.txtOrderStatus;
        public static final int txtPrimePrice = R.id.txtPrimePrice;
        public static final int txtPropertyTitle = R.id.txtPropertyTitle;
        public static final int txtPropertyValue = R.id.txtPropertyValue;
        public static final int txtSolveNTip = R.id.txtSolveNTip;
        public static final int txtSolveYTip = R.id.txtSolveYTip;
        public static final int txtTag = R.id.txtTag;
        public static final int txtTitle = R.id.txtTitle;
        public static final int txt_OrderTip = R.id.txt_OrderTip;
        public static final int txt_open_notify = R.id.txt_open_notify;
        public static final int txt_tag = R.id.txt_tag;
        public static final int video_bottom_bar = R.id.video_bottom_bar;
        public static final int viewPager = R.id.viewPager;
        public static final int view_line = R.id.view_line;
        public static final int viewpager = R.id.viewpager;
        public static final int vip_price_tv = R.id.vip_price_tv;
        public static final int vp_pager = R.id.vp_pager;
        public static final int wechet_layout = R.id.wechet_layout;
        public static final int yes = R.id.yes;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. edit_user_sign equals
     * LayoutRes2.edit_user_sign, and shop_brand_layout equals Layouts.shop_brand_layout.
     */
    public static final class layout {
        private layout() {
        }

        public static final int activity_assess = R.layout.activity_assess;
        public static final int activity_order_mine = R.layout.activity_order_mine;
        public static final int activity_quickly_login = R.layout.activity_quickly_login;
        public static final int activity_search = R.layout.activity_search;
        public static final int activity_unbind_phone = R.layout.activity_unbind_phone;
        public static final int common_coupon_short_item_view = R.layout.common_coupon_short_item_view;
        public static final int common_coupon_view = R.layout.common_coupon_view;
        public static final int common_flash_sale_horizontal_item_view = R.layout.common_flash_sale_horizontal_item_view;
        public static final int common_flash_sale_title = R.layout.common_flash_sale_title;
        public static final int common_gradient_price_item_view = R.layout.common_gradient_price_item_view;
        public static final int common_gradient_price_view = R.layout.common_gradient_price_view;
        public static final int common_list_image_item = R.layout.common_list_image_item;
        public static final int details_group_orders_confirm = R.layout.details_group_orders_confirm;
        public static final int dialog_checked_edit_area = R.layout.dialog_checked_edit_area;
        public static final int edit_password = R.layout.edit_password;
        public static final int edit_user = R.layout.edit_user;
        public static final int edit_user_name = R.layout.edit_user_name;
        public static final int edit_user_sex = R.layout.edit_user_sex;
        public static final int edit_user_sign = R.layout.edit_user_sign;
        public static final int home_flash_sale_item_view = R.layout.home_flash_sale_item_view;
        public static final int home_flash_sale_view = R.layout.home_flash_sale_view;
        public static final int item_address_customer_info = R.layout.item_address_customer_info;
        public static final int item_address_tag = R.layout.item_address_tag;
        public static final int layout_quickly_phone_login = R.layout.layout_quickly_phone_login;
        public static final int picture_code = R.layout.picture_code;
        public static final int popwindow_consignee_info_layout = R.layout.popwindow_consignee_info_layout;
        public static final int shop_brand_layout = R.layout.shop_brand_layout;
    }

    /**
     * More layout ids. no_data_list, two_column_item, limit_scroller_item, share_goods_item,
     * share_webview_item, item_home and item_home_category also appear in LayoutRes2 with the same
     * values.
     */
    public static final class LayoutIds {
        private LayoutIds() {
        }

        public static final int activity_chat = R.layout.activity_chat;
        public static final int activity_crash = R.layout.activity_crash;
        public static final int activity_my_footer = R.layout.activity_my_footer;
        public static final int chat_bobble_text_view = R.layout.chat_bobble_text_view;
        public static final int custom_share_view_item = R.layout.custom_share_view_item;
        public static final int em_row_sent_order = R.layout.em_row_sent_order;
        public static final int fight_groups_list_dialog = R.layout.fight_groups_list_dialog;
        public static final int fragment_base_search = R.layout.fragment_base_search;
        public static final int fragment_blank = R.layout.fragment_blank;
        public static final int fragment_search_engine = R.layout.fragment_search_engine;
        public static final int fragment_search_list = R.layout.fragment_search_list;
        public static final int hd_row_received_message = R.layout.hd_row_received_message;
        public static final int head_layout = R.layout.head_layout;
        public static final int head_layout_red = R.layout.head_layout_red;
        public static final int head_layout_white = R.layout.head_layout_white;
        public static final int im_webview_dialog = R.layout.im_webview_dialog;
        public static final int item_chat = R.layout.item_chat;
        public static final int item_chat_notify = R.layout.item_chat_notify;
        public static final int item_feature = R.layout.item_feature;
        public static final int item_home = R.layout.item_home;
        public static final int item_home_category = R.layout.item_home_category;
        public static final int item_suggest_image = R.layout.item_suggest_image;
        public static final int limit_scroller_item = R.layout.limit_scroller_item;
        public static final int my_features_view = R.layout.my_features_view;
        public static final int my_tangram_title = R.layout.my_tangram_title;
        public static final int no_data_list = R.layout.no_data_list;
        public static final int search_context = R.layout.search_context;
        public static final int search_hind_item = R.layout.search_hind_item;
        public static final int search_sort_classify_recycle_item = R.layout.search_sort_classify_recycle_item;
        public static final int share_goods_item = R.layout.share_goods_item;
        public static final int share_parmas_view_item = R.layout.share_parmas_view_item;
        public static final int share_webview_item = R.layout.share_webview_item;
        public static final int two_column_item = R.layout.two_column_item;
        public static final int version_update = R.layout.version_update;
    }

    /**
     * Named like androidx.annotation.LayoutRes, and unrelated to AppR.LayoutRes, which holds a
     * different layout under the same simple name; each has to be reached through its outer class.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int activity_checked_area = R.layout.activity_checked_area;
        public static final int activity_coupon = R.layout.activity_coupon;
        public static final int activity_guide = R.layout.activity_guide;
        public static final int activity_report = R.layout.activity_report;
        public static final int activity_request_back = R.layout.activity_request_back;
        public static final int channel_page = R.layout.channel_page;
        public static final int channelpage_loading = R.layout.channelpage_loading;
        public static final int clip_image = R.layout.clip_image;
        public static final int details_group_orders = R.layout.details_group_orders;
        public static final int fragment_guide_2 = R.layout.fragment_guide_2;
        public static final int item_new_goods_top_title = R.layout.item_new_goods_top_title;
        /**
         * no_data is a different layout from no_data_list; LayoutRes2 repeats both.
         */
        public static final int no_data = R.layout.no_data;
    }

    /**
     * The largest layout group. Entries repeated from layout, LayoutIds and LayoutRes have the
     * same values there.
     */
    public static final class LayoutRes2 {
        private LayoutRes2() {
        }

        public static final int activity_base_list = R.layout.activity_base_list;
        public static final int activity_bind_phone = R.layout.activity_bind_phone;
        public static final int activity_bind_wechat = R.layout.activity_bind_wechat;
        public static final int activity_bind_wechat_afterlogin = R.layout.activity_bind_wechat_afterlogin;
        public static final int activity_comment_list_header = R.layout.activity_comment_list_header;
        public static final int activity_goods_detail = R.layout.activity_goods_detail;
        public static final int activity_mine_info = R.layout.activity_mine_info;
        public static final int activity_my_attention = R.layout.activity_my_attention;
        public static final int activity_my_collect = R.layout.activity_my_collect;
        public static final int activity_notify = R.layout.activity_notify;
        public static final int activity_share_qr = R.layout.activity_share_qr;
        public static final int activity_topic2 = R.layout.activity_topic2;
        public static final int activity_video_player = R.layout.activity_video_player;
        public static final int base_fragment_activity = R.layout.base_fragment_activity;
        public static final int brick_three_layout_eight = R.layout.brick_three_layout_eight;
        public static final int c_goods = R.layout.c_goods;
        public static final int c_shop = R.layout.c_shop;
        public static final int channel_empty_data_view = R.layout.channel_empty_data_view;
        public static final int channel_no_data_list = R.layout.channel_no_data_list;
        public static final int channel_page_left_sliding = R.layout.channel_page_left_sliding;
        public static final int channel_page_left_sliding_item = R.layout.channel_page_left_sliding_item;
        public static final int channel_page_suspension = R.layout.channel_page_suspension;
        public static final int channel_sort_layout = R.layout.channel_sort_layout;
        public static final int classify = R.layout.classify;
        public static final int comment_tag = R.layout.comment_tag;
        public static final int comment_top_tag = R.layout.comment_top_tag;
        public static final int common_brick_group_item_view = R.layout.common_brick_group_item_view;
        public static final int common_brick_group_layout_avg = R.layout.common_brick_group_layout_avg;
        public static final int common_brick_group_layout_b = R.layout.common_brick_group_layout_b;
        public static final int common_brick_horizontal_item_view = R.layout.common_brick_horizontal_item_view;
        public static final int common_brick_horizontal_item_view_v1_new = R.layout.common_brick_horizontal_item_view_v1_new;
        public static final int common_brick_item_title = R.layout.common_brick_item_title;
        public static final int common_brick_item_view = R.layout.common_brick_item_view;
        public static final int common_brick_layout_a = R.layout.common_brick_layout_a;
        public static final int common_brick_layout_b = R.layout.common_brick_layout_b;
        public static final int common_brick_layout_c = R.layout.common_brick_layout_c;
        public static final int common_brick_seven_view = R.layout.common_brick_seven_view;
        public static final int common_coupon_item_view = R.layout.common_coupon_item_view;
        public static final int common_coupon_long_item_view = R.layout.common_coupon_long_item_view;
        public static final int common_flash_sale_item_title = R.layout.common_flash_sale_item_title;
        public static final int common_gradient_price_title = R.layout.common_gradient_price_title;
        public static final int common_item_decoration_view = R.layout.common_item_decoration_view;
        public static final int common_item_list_quick_link = R.layout.common_item_list_quick_link;
        public static final int common_item_list_quick_link_item = R.layout.common_item_list_quick_link_item;
        public static final int common_item_title_view = R.layout.common_item_title_view;
        public static final int common_link_all_item_view = R.layout.common_link_all_item_view;
        public static final int common_recyclerview = R.layout.common_recyclerview;
        public static final int common_shortcut_layout_a = R.layout.common_shortcut_layout_a;
        public static final int common_shortcut_layout_avg = R.layout.common_shortcut_layout_avg;
        public static final int common_shortcut_layout_c = R.layout.common_shortcut_layout_c;
        public static final int common_shortcut_layout_ten = R.layout.common_shortcut_layout_ten;
        public static final int common_shortcut_one_pic_item_view = R.layout.common_shortcut_one_pic_item_view;
        public static final int common_shortcut_text_view = R.layout.common_shortcut_text_view;
        public static final int common_shortcut_two_pic_item_view = R.layout.common_shortcut_two_pic_item_view;
        public static final int common_staggeredgrid_item_a = R.layout.common_staggeredgrid_item_a;
        public static final int common_top_sales_item_view = R.layout.common_top_sales_item_view;
        public static final int content_my_attention = R.layout.content_my_attention;
        public static final int coupon_float_view = R.layout.coupon_float_view;
        public static final int coupon_floating_view = R.layout.coupon_floating_view;
        public static final int custom_reward_toast = R.layout.custom_reward_toast;
        public static final int custom_text_progressbar_view = R.layout.custom_text_progressbar_view;
        public static final int custom_toast = R.layout.custom_toast;
        public static final int custom_toast_layout = R.layout.custom_toast_layout;
        public static final int details_goods_comment_item = R.layout.details_goods_comment_item;
        public static final int details_group_orders_confirm_item = R.layout.details_group_orders_confirm_item;
        public static final int details_group_orders_item = R.layout.details_group_orders_item;
        public static final int details_group_orders_item_footer = R.layout.details_group_orders_item_footer;
        public static final int details_titlebar_view = R.layout.details_titlebar_view;
        public static final int dialog_bind_success = R.layout.dialog_bind_success;
        public static final int dialog_common_list = R.layout.dialog_common_list;
        public static final int dialog_goods_detail_ticket = R.layout.dialog_goods_detail_ticket;
        public static final int dialog_im_evaluate = R.layout.dialog_im_evaluate;
        public static final int dialog_login_fail = R.layout.dialog_login_fail;
        public static final int dialog_price_section = R.layout.dialog_price_section;
        public static final int dialog_star = R.layout.dialog_star;
        public static final int edit_user_sign = R.layout.edit_user_sign;
        public static final int floatview_fight_groups = R.layout.floatview_fight_groups;
        public static final int forget_password = R.layout.forget_password;
        public static final int fragment_collect = R.layout.fragment_collect;
        public static final int fragment_empty = R.layout.fragment_empty;
        public static final int fragment_im = R.layout.fragment_im;
        public static final int fragment_im_inner = R.layout.fragment_im_inner;
        public static final int fragment_im_inner_tousu = R.layout.fragment_im_inner_tousu;
        public static final int fragment_orderlist = R.layout.fragment_orderlist;
        public static final int fragment_search_history_delete = R.layout.fragment_search_history_delete;
        public static final int fragment_search_middle = R.layout.fragment_search_middle;
        public static final int fragment_search_result = R.layout.fragment_search_result;
        public static final int fragment_search_suggest = R.layout.fragment_search_suggest;
        public static final int frgt_menu = R.layout.frgt_menu;
        public static final int goods_append_item = R.layout.goods_append_item;
        public static final int goods_detail_coupon = R.layout.goods_detail_coupon;
        public static final int goods_detail_promotion_item = R.layout.goods_detail_promotion_item;
        public static final int goods_detail_service_item = R.layout.goods_detail_service_item;
        public static final int goods_details_comment_article = R.layout.goods_details_comment_article;
        public static final int home = R.layout.home;
        public static final int home_banner = R.layout.home_banner;
        public static final int home_brick_common_view = R.layout.home_brick_common_view;
        public static final int home_first_page = R.layout.home_first_page;
        public static final int home_first_page_banner_item = R.layout.home_first_page_banner_item;
        public static final int home_new_header = R.layout.home_new_header;
        public static final int home_new_title = R.layout.home_new_title;
        public static final int home_three_item_view = R.layout.home_three_item_view;
        public static final int home_two_column_item = R.layout.home_two_column_item;
        public static final int home_two_item_view = R.layout.home_two_item_view;
        public static final int im_dialog_history_item = R.layout.im_dialog_history_item;
        public static final int im_dialog_order_item = R.layout.im_dialog_order_item;
        public static final int im_dialog_order_item_tousu = R.layout.im_dialog_order_item_tousu;
        public static final int item_address_recommend = R.layout.item_address_recommend;
        public static final int item_brand_wall_content = R.layout.item_brand_wall_content;
        public static final int item_brand_wall_title = R.layout.item_brand_wall_title;
        public static final int item_brick_shuffling = R.layout.item_brick_shuffling;
        public static final int item_brick_stagger_img = R.layout.item_brick_stagger_img;
        public static final int item_cheked_area = R.layout.item_cheked_area;
        public static final int item_constellation_layout = R.layout.item_constellation_layout;
        public static final int item_default_drop_down = R.layout.item_default_drop_down;
        public static final int item_flash_sale_four_view = R.layout.item_flash_sale_four_view;
        public static final int item_goods_article = R.layout.item_goods_article;
        public static final int item_home = R.layout.item_home;
        public static final int item_home_category = R.layout.item_home_category;
        /**
         * A layout separate from AppR.layout.item_home_search_tab_v3.
         */
        public static final int item_home_search_tab = R.layout.item_home_search_tab;
        public static final int item_hor_goods_more = R.layout.item_hor_goods_more;
        public static final int item_img_text_sku = R.layout.item_img_text_sku;
        public static final int item_list_drop_down = R.layout.item_list_drop_down;
        public static final int item_list_shuffling = R.layout.item_list_shuffling;
        public static final int item_mall_coupon_half = R.layout.item_mall_coupon_half;
        public static final int item_mall_coupon_long = R.layout.item_mall_coupon_long;
        public static final int item_mall_coupon_short = R.layout.item_mall_coupon_short;
        public static final int item_menu = R.layout.item_menu;
        public static final int item_my_footer = R.layout.item_my_footer;
        public static final int item_negative_feedback = R.layout.item_negative_feedback;
        public static final int item_order_empty = R.layout.item_order_empty;
        public static final int item_order_service = R.layout.item_order_service;
        public static final int item_order_wait_pay = R.layout.item_order_wait_pay;
        public static final int item_picture_sku = R.layout.item_picture_sku;
        public static final int item_recommend_title = R.layout.item_recommend_title;
        public static final int item_remind_view = R.layout.item_remind_view;
        public static final int item_search_hot_word_layout = R.layout.item_search_hot_word_layout;
        public static final int item_search_word_delete = R.layout.item_search_word_delete;
        public static final int item_service_tag = R.layout.item_service_tag;
        public static final int item_shuffling_brick = R.layout.item_shuffling_brick;
        public static final int item_shuffling_brick_more = R.layout.item_shuffling_brick_more;
        public static final int item_shuffling_price = R.layout.item_shuffling_price;
        public static final int item_shuffling_title = R.layout.item_shuffling_title;
        public static final int item_sugtag = R.layout.item_sugtag;
        public static final int item_title = R.layout.item_title;
        public static final int layout_address_recommend = R.layout.layout_address_recommend;
        public static final int layout_fullscreen_banner = R.layout.layout_fullscreen_banner;
        public static final int layout_goods_comment = R.layout.layout_goods_comment;
        public static final int layout_textview_expanded = R.layout.layout_textview_expanded;
        public static final int limit_scroller_item = R.layout.limit_scroller_item;
        public static final int list_order_banner = R.layout.list_order_banner;
        public static final int list_order_content_item = R.layout.list_order_content_item;
        public static final int list_order_footer_item = R.layout.list_order_footer_item;
        public static final int list_order_head_item = R.layout.list_order_head_item;
        public static final int loading_view = R.layout.loading_view;
        public static final int loadpage_loading = R.layout.loadpage_loading;
        public static final int login_phone = R.layout.login_phone;
        public static final int mine_header_prime_card_a = R.layout.mine_header_prime_card_a;
        public static final int mine_header_prime_card_b = R.layout.mine_header_prime_card_b;
        public static final int mine_header_prime_item = R.layout.mine_header_prime_item;
        public static final int my_ads = R.layout.my_ads;
        public static final int my_coupon_item_view = R.layout.my_coupon_item_view;
        public static final int my_coupon_recommend_goods = R.layout.my_coupon_recommend_goods;
        public static final int my_coupon_view = R.layout.my_coupon_view;
        public static final int my_entries = R.layout.my_entries;
        public static final int my_entry_item = R.layout.my_entry_item;
        public static final int my_fund_item = R.layout.my_fund_item;
        public static final int my_notification_tip = R.layout.my_notification_tip;
        public static final int my_order_view = R.layout.my_order_view;
        public static final int no_data = R.layout.no_data;
        public static final int no_data_list = R.layout.no_data_list;
        public static final int one_column_item = R.layout.one_column_item;
        public static final int online_error = R.layout.online_error;
        public static final int order_goods_divide_line = R.layout.order_goods_divide_line;
        public static final int popup_layout = R.layout.popup_layout;
        public static final int price_section_item = R.layout.price_section_item;
        public static final int search_history_and_result = R.layout.search_history_and_result;
        public static final int search_list_layout = R.layout.search_list_layout;
        public static final int search_suggest_item = R.layout.search_suggest_item;
        public static final int search_titlebar = R.layout.search_titlebar;
        public static final int service_promise_view_item = R.layout.service_promise_view_item;
        public static final int share_goods_item = R.layout.share_goods_item;
        public static final int share_webview_item = R.layout.share_webview_item;
        public static final int shop_hor_item = R.layout.shop_hor_item;
        public static final int shop_recommend_item = R.layout.shop_recommend_item;
        public static final int sku_buy_count_view = R.layout.sku_buy_count_view;
        public static final int smart_push_fake_notification = R.layout.smart_push_fake_notification;
        public static final int titlebar_view = R.layout.titlebar_view;
        public static final int toast_show_router = R.layout.toast_show_router;
        public static final int two_column_item = R.layout.two_column_item;
        public static final int view_common_error = R.layout.view_common_error;
        public static final int view_loading_common_support = R.layout.view_loading_common_support;
        public static final int view_time = R.layout.view_time;
        public static final int view_toolbar = R.layout.view_toolbar;
    }

    /**
     * These layouts overlap the other groups only on no_data_list and shop_brand_layout.
     */
    public static final class Layouts {
        private Layouts() {
        }

        public static final int activity_setting = R.layout.activity_setting;
        public static final int chat = R.layout.chat;
        public static final int comment_hor_goodsdetail = R.layout.comment_hor_goodsdetail;
        public static final int comment_itemview_goodsdetail = R.layout.comment_itemview_goodsdetail;
        public static final int comment_stacking_itme = R.layout.comment_stacking_itme;
        public static final int details_banner = R.layout.details_banner;
        public static final int details_comment_footer = R.layout.details_comment_footer;
        public static final int details_comment_header = R.layout.details_comment_header;
        public static final int details_fight_groups = R.layout.details_fight_groups;
        public static final int details_goods_details = R.layout.details_goods_details;
        public static final int details_picture_list = R.layout.details_picture_list;
        public static final int details_price_list = R.layout.details_price_list;
        public static final int details_shop_details = R.layout.details_shop_details;
        public static final int detalis_goods_list = R.layout.detalis_goods_list;
        public static final int goods_activity_layout = R.layout.goods_activity_layout;
        public static final int goods_article_layout = R.layout.goods_article_layout;
        public static final int item_goodsdetail_comment_tag = R.layout.item_goodsdetail_comment_tag;
        public static final int item_hor_comment_more = R.layout.item_hor_comment_more;
        public static final int item_hor_goods_comment = R.layout.item_hor_goods_comment;
        public static final int no_data_list = R.layout.no_data_list;
        public static final int shop_brand_layout = R.layout.shop_brand_layout;
    }

    /**
     * Mipmap ids. common_brick_title_bg, ic_bear, ic_default and ic_default_h are also drawables
     * in other groups; as different resource types they have different ids and cannot stand in for
     * each other.
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static final int common_brick_title_bg = R.mipmap.common_brick_title_bg;
        public static final int ic_bear = R.mipmap.ic_bear;
        public static final int ic_choice_check_wode = R.mipmap.ic_choice_check_wode;
        public static final int ic_choice_uncheck_wode = R.mipmap.ic_choice_uncheck_wode;
        public static final int ic_default = R.mipmap.ic_default;
        public static final int ic_default_h = R.mipmap.ic_default_h;
        public static final int ic_order_search = R.mipmap.ic_order_search;
    }

    /**
     * coin14 and zuanshi14 here are mipmaps; the drawables with the same names in DrawableIds2,
     * DrawableRes2 and DrawableRes3 are other resources.
     */
    public static final class MipmapIds {
        private MipmapIds() {
        }

        public static final int coin14 = R.mipmap.coin14;
        public static final int icon_im_offline = R.mipmap.icon_im_offline;
        public static final int icon_im_online = R.mipmap.icon_im_online;
        public static final int zuanshi14 = R.mipmap.zuanshi14;
    }

    /**
     * A single mipmap id that no other group holds.
     */
    public static final class MipmapRes {
        private MipmapRes() {
        }

        public static final int icon_no_address = R.mipmap.icon_no_address;
    }

    /**
     * String resource ids. An id is not text: TextView.setText(int) resolves it, but concatenating
     * it into a String inserts the number itself, so use getString wherever text is built.
     */
    public static final class string {
        private string() {
        }

        public static final int add_photo_assess_img_coin = R.string.add_photo_assess_img_coin;
        public static final int address_load_fail = R.string.address_load_fail;
        public static final int edit_user_name = R.string.edit_user_name;
        public static final int edit_user_sex = R.string.edit_user_sex;
        public static final int get_validation_code = R.string.get_validation_code;
        public static final int search_titlebar_ev_hide = R.string.search_titlebar_ev_hide;
        public static final int take_assess_img_coin = R.string.take_assess_img_coin;
        public static final int take_assess_text_coin = R.string.take_assess_text_coin;
        public static final int text_bind_phone = R.string.text_bind_phone;
        public static final int text_end_time = R.string.text_end_time;
        public static final int text_go_sale = R.string.text_go_sale;
        public static final int text_gone_sale = R.string.text_gone_sale;
        public static final int text_not_beginning_sale = R.string.text_not_beginning_sale;
        public static final int text_over = R.string.text_over;
        public static final int text_person_gone_sale = R.string.text_person_gone_sale;
        public static final int text_series_over_time = R.string.text_series_over_time;
        public static final int text_will_start_time = R.string.text_will_start_time;
        public static final int unbind_text2 = R.string.unbind_text2;
        public static final int user_save = R.string.user_save;
    }

    /**
     * Holds the id of the setting_items array resource, not the items; it is distinct from the
     * string id setting in StringRes3.
     */
    public static final class StringArrays {
        private StringArrays() {
        }

        public static final int setting_items = R.array.setting_items;
    }

    /**
     * More string ids. net_error, online_error_fail, search_titlebar_ev_hide,
     * shaer_error_toast_str, text_solrato_price, notify_go_open and notify_go_open_get_coins also
     * sit in other string groups with equal values.
     */
    public static final class StringIds {
        private StringIds() {
        }

        public static final int bind_phone_get_coins = R.string.bind_phone_get_coins;
        public static final int bind_weixin_get_coins = R.string.bind_weixin_get_coins;
        public static final int click_login = R.string.click_login;
        public static final int im_txt_back_no_reply = R.string.im_txt_back_no_reply;
        public static final int im_txt_clip = R.string.im_txt_clip;
        public static final int im_txt_goods = R.string.im_txt_goods;
        public static final int im_txt_welcome = R.string.im_txt_welcome;
        public static final int net_error = R.string.net_error;
        public static final int notify_go_open = R.string.notify_go_open;
        public static final int notify_go_open_get_coins = R.string.notify_go_open_get_coins;
        public static final int online_error_fail = R.string.online_error_fail;
        public static final int red_package_count_down = R.string.red_package_count_down;
        public static final int red_package_count_down_with_day = R.string.red_package_count_down_with_day;
        public static final int search_no_data = R.string.search_no_data;
        public static final int search_titlebar_ev_hide = R.string.search_titlebar_ev_hide;
        public static final int shaer_error_toast_str = R.string.shaer_error_toast_str;
        public static final int text_enter_shop = R.string.text_enter_shop;
        public static final int text_solrato_price = R.string.text_solrato_price;
        public static final int total_get_coins = R.string.total_get_coins;
        public static final int total_money_saved = R.string.total_money_saved;
        public static final int umeng_socialize_text_make_poster_key = R.string.umeng_socialize_text_make_poster_key;
        public static final int umeng_socialize_text_qq_key = R.string.umeng_socialize_text_qq_key;
        public static final int umeng_socialize_text_qq_zone_key = R.string.umeng_socialize_text_qq_zone_key;
        public static final int umeng_socialize_text_save_poster_key = R.string.umeng_socialize_text_save_poster_key;
        public static final int umeng_socialize_text_weixin_circle_key = R.string.umeng_socialize_text_weixin_circle_key;
        public static final int umeng_socialize_text_weixin_key = R.string.umeng_socialize_text_weixin_key;
    }

    /**
     * String ids. All except edit_head_phone, text_no_address and text_notification_confirm are
     * repeated in other string groups.
     */
    public static final class StringRes {
        private StringRes() {
        }

        public static final int edit_head_phone = R.string.edit_head_phone;
        public static final int net_error = R.string.net_error;
        public static final int text_end_time = R.string.text_end_time;
        public static final int text_no_address = R.string.text_no_address;
        public static final int text_notification_confirm = R.string.text_notification_confirm;
        public static final int text_series_over_time = R.string.text_series_over_time;
        public static final int text_will_start_time = R.string.text_will_start_time;
        public static final int user_save = R.string.user_save;
    }

    /**
     * Four string ids that no other group holds.
     */
    public static final class StringRes3 {
        private StringRes3() {
        }

        public static final int setting = R.string.setting;
        public static final int text_my_attention = R.string.text_my_attention;
        public static final int text_official_service = R.string.text_official_service;
        public static final int text_receiving_address = R.string.text_receiving_address;
    }

    /**
     * The largest string group. Entries shared with string, StringIds and StringRes carry the same
     * values there.
     */
    public static final class StringRes2 {
        private StringRes2() {
        }

        public static final int add_cart = R.string.add_cart;
        public static final int address_load_fail = R.string.address_load_fail;
        public static final int app_name = R.string.app_name;
        public static final int at_once_start_str = R.string.at_once_start_str;
        public static final int bind_text3 = R.string.bind_text3;
        public static final int binded_wechat = R.string.binded_wechat;
        public static final int cancel_remind = R.string.cancel_remind;
        public static final int details_buy_now = R.string.details_buy_now;
        public static final int details_redeem_now = R.string.details_redeem_now;
        public static final int dmdcoin_msg = R.string.dmdcoin_msg;
        public static final int flash_sale_num_s = R.string.flash_sale_num_s;
        public static final int flash_sale_num_s_limit = R.string.flash_sale_num_s_limit;
        public static final int float_window_title_str = R.string.float_window_title_str;
        public static final int get_validation_code = R.string.get_validation_code;
        public static final int is_onsale = R.string.is_onsale;
        public static final int mineinfo_bind_phone = R.string.mineinfo_bind_phone;
        public static final int mineinfo_bind_phone_no_coins = R.string.mineinfo_bind_phone_no_coins;
        public static final int mineinfo_bind_weixin = R.string.mineinfo_bind_weixin;
        public static final int mineinfo_bind_weixin_no_coins = R.string.mineinfo_bind_weixin_no_coins;
        public static final int net_error = R.string.net_error;
        public static final int no_buy_on_mall = R.string.no_buy_on_mall;
        public static final int no_comment_data = R.string.no_comment_data;
        public static final int no_data = R.string.no_data;
        public static final int no_more_data = R.string.no_more_data;
        public static final int no_sale = R.string.no_sale;
        public static final int online_error_fail = R.string.online_error_fail;
        public static final int order_assess_btn_str = R.string.order_assess_btn_str;
        public static final int remind_me = R.string.remind_me;
        public static final int shaer_error_toast_str = R.string.shaer_error_toast_str;
        public static final int sold_out = R.string.sold_out;
        public static final int take_recommend_num = R.string.take_recommend_num;
        public static final int take_successed = R.string.take_successed;
        public static final int take_ticket_default_sub_title = R.string.take_ticket_default_sub_title;
        public static final int take_ticket_default_title = R.string.take_ticket_default_title;
        public static final int text_activity_unstart = R.string.text_activity_unstart;
        public static final int text_bind_phone = R.string.text_bind_phone;
        public static final int text_binding_phone = R.string.text_binding_phone;
        public static final int text_comment = R.string.text_comment;
        public static final int text_end_time = R.string.text_end_time;
        public static final int text_get = R.string.text_get;
        public static final int text_get_done = R.string.text_get_done;
        public static final int text_get_over = R.string.text_get_over;
        public static final int text_go_sale = R.string.text_go_sale;
        public static final int text_going_sale = R.string.text_going_sale;
        public static final int text_gone_sale = R.string.text_gone_sale;
        public static final int text_immediate_buy = R.string.text_immediate_buy;
        /**
         * text_no_attention is a different string from StringRes3.text_my_attention.
         */
        public static final int text_no_attention = R.string.text_no_attention;
        public static final int text_no_footer = R.string.text_no_footer;
        public static final int text_not_beginning_sale = R.string.text_not_beginning_sale;
        public static final int text_over = R.string.text_over;
        public static final int text_over_time = R.string.text_over_time;
        public static final int text_pending_delivery = R.string.text_pending_delivery;
        public static final int text_pending_evaluate = R.string.text_pending_evaluate;
        public static final int text_pending_payment = R.string.text_pending_payment;
        public static final int text_pending_received = R.string.text_pending_received;
        public static final int text_person_gone_sale = R.string.text_person_gone_sale;
        public static final int text_return_exchange = R.string.text_return_exchange;
        public static final int text_seckill = R.string.text_seckill;
        public static final int text_sold_out = R.string.text_sold_out;
        public static final int text_solrato_price = R.string.text_solrato_price;
        public static final int text_start_time = R.string.text_start_time;
        public static final int to_chat_fail_msg = R.string.to_chat_fail_msg;
        public static final int user_append_time_str = R.string.user_append_time_str;
    }

    /**
     * notify_go_open and notify_go_open_get_coins equal the StringIds entries with the same names.
     */
    public static final class Strings {
        private Strings() {
        }

        public static final int comment_header_str = R.string.comment_header_str;
        public static final int goods_comment_str = R.string.goods_comment_str;
        public static final int goods_count = R.string.goods_count;
        public static final int look_all = R.string.look_all;
        public static final int notify_go_open = R.string.notify_go_open;
        public static final int notify_go_open_get_coins = R.string.notify_go_open_get_coins;
        public static final int pack_up = R.string.pack_up;
        public static final int sales_count = R.string.sales_count;
        public static final int tab_item_chat = R.string.tab_item_chat;
        public static final int text_tips_version = R.string.text_tips_version;
    }

    /**
     * Styleable arrays together with their index constants. Each int[] field refers to the same
     * array object as R does, not a copy, so writing into it changes R's array too.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Pass this array to obtainStyledAttributes. The MTFlowLayout_ constants below are indices
         * into the TypedArray it returns and are only valid with this array.
         */
        public static final int[] MTFlowLayout = R.styleable.MTFlowLayout;
        public static final int MTFlowLayout_itemSpace = R.styleable.MTFlowLayout_itemSpace;
        public static final int MTFlowLayout_lineSpace = R.styleable.MTFlowLayout_lineSpace;
        public static final int MTFlowLayout_maxShowRow = R.styleable.MTFlowLayout_maxShowRow;
        /**
         * TextProgressBar has its own index constants; reading its TypedArray with an MTFlowLayout
         * index returns the wrong attribute.
         */
        public static final int[] TextProgressBar = R.styleable.TextProgressBar;
        public static final int TextProgressBar_textColor = R.styleable.TextProgressBar_textColor;
        public static final int TextProgressBar_textSize = R.styleable.TextProgressBar_textSize;
    }

    /**
     * Named like androidx.annotation.StyleableRes. TextViewExpanded and its four index constants
     * live only here, and the indices apply only to the TypedArray obtained with this array.
     */
    public static final class StyleableRes {
        private StyleableRes() {
        }

        public static final int[] TextViewExpanded = R.styleable.TextViewExpanded;
        public static final int TextViewExpanded_e_lineSpacingExtra = R.styleable.TextViewExpanded_e_lineSpacingExtra;
        public static final int TextViewExpanded_e_textColor = R.styleable.TextViewExpanded_e_textColor;
        public static final int TextViewExpanded_e_textSize = R.styleable.TextViewExpanded_e_textSize;
        public static final int TextViewExpanded_originLines = R.styleable.TextViewExpanded_originLines;
    }

    /**
     * A single style id, equal to DialogStyles.CustomDialogStyle.
     */
    public static final class StyleResourceIds {
        private StyleResourceIds() {
        }

        public static final int CustomDialogStyle = R.style.CustomDialogStyle;
    }

    /**
     * A fourth view-id group. Entries shared with id, IdRes and IdRes2 hold the same values there.
     * Names found only here, such as confidential_cb_id or female_cb_id, are ids distinct from the
     * similar names in id.
     */
    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int Negative = R.id.Negative;
        public static final int Positive = R.id.Positive;
        public static final int activity_icon = R.id.activity_icon;
        public static final int add = R.id.add;
        public static final int add_photo_tips_layout = R.id.add_photo_tips_layout;
        public static final int addrTextView = R.id.addrTextView;
        public static final int animationView = R.id.animationView;
        public static final int app_bar_layout = R.id.app_bar_layout;
        public static final int append_recycerView = R.id.append_recycerView;
        public static final int assess = R.id.assess;
        public static final int assess_img_rl = R.id.assess_img_rl;
        public static final int assess_text_rl = R.id.assess_text_rl;
        public static final int avatar = R.id.avatar;
        public static final int avatar_layout = R.id.avatar_layout;
        public static final int back_top = R.id.back_top;
        public static final int background = R.id.background;
        public static final int banner = R.id.banner;
        public static final int birthTextView = R.id.birthTextView;
        public static final int blank = R.id.blank;
        public static final int btn = R.id.btn;
        public static final int cash_exit = R.id.cash_exit;
        public static final int cash_restart = R.id.cash_restart;
        public static final int cha = R.id.cha;
        public static final int classify_home_lv = R.id.classify_home_lv;
        public static final int classify_menu_lv = R.id.classify_menu_lv;
        public static final int classify_title_tv = R.id.classify_title_tv;
        public static final int close = R.id.close;
        public static final int comment_num = R.id.comment_num;
        public static final int comment_people = R.id.comment_people;
        public static final int comment_stacking_layout = R.id.comment_stacking_layout;
        public static final int common_coupon_short_item_view = R.id.common_coupon_short_item_view;
        public static final int comprehensive = R.id.comprehensive;
        public static final int confidential_cb_id = R.id.confidential_cb_id;
        public static final int confidential_layout_id = R.id.confidential_layout_id;
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int coordinator_layout = R.id.coordinator_layout;
        public static final int count = R.id.count;
        public static final int coupon_long_item_view = R.id.coupon_long_item_view;
        public static final int current_layout = R.id.current_layout;
        public static final int date = R.id.date;
        public static final int del = R.id.del;
        public static final int detail = R.id.detail;
        public static final int details_activity_desc = R.id.details_activity_desc;
        public static final int details_activity_head_bg_one = R.id.details_activity_head_bg_one;
        public static final int details_activity_head_bg_two = R.id.details_activity_head_bg_two;
        public static final int details_activity_head_layout_one = R.id.details_activity_head_layout_one;
        public static final int details_activity_head_layout_two = R.id.details_activity_head_layout_two;
        public static final int details_activity_head_riv_one = R.id.details_activity_head_riv_one;
        public static final int details_activity_head_riv_two = R.id.details_activity_head_riv_two;
        public static final int details_activity_icon = R.id.details_activity_icon;
        public static final int details_activity_layout = R.id.details_activity_layout;
        public static final int details_activity_time_tv = R.id.details_activity_time_tv;
        public static final int details_activity_title = R.id.details_activity_title;
        public static final int details_activity_top_countdownView = R.id.details_activity_top_countdownView;
        public static final int details_activity_top_layout = R.id.details_activity_top_layout;
        public static final int details_activity_top_sku_num = R.id.details_activity_top_sku_num;
        public static final int details_activity_top_title = R.id.details_activity_top_title;
        public static final int details_item_fight_groups = R.id.details_item_fight_groups;
        public static final int details_item_fight_groups_suc_tv = R.id.details_item_fight_groups_suc_tv;
        public static final int details_item_fight_groups_time_tv = R.id.details_item_fight_groups_time_tv;
        public static final int details_item_head_bg = R.id.details_item_head_bg;
        public static final int details_item_head_iv = R.id.details_item_head_iv;
        public static final int details_item_head_riv = R.id.details_item_head_riv;
        public static final int details_item_user_name_tv = R.id.details_item_user_name_tv;
        public static final int details_price_layout = R.id.details_price_layout;
        public static final int details_price_msg_layout = R.id.details_price_msg_layout;
        public static final int details_price_msg_tv = R.id.details_price_msg_tv;
        public static final int detalis_price_gradient_layout = R.id.detalis_price_gradient_layout;
        public static final int detalis_price_gradient_multiItem = R.id.detalis_price_gradient_multiItem;
        public static final int detalis_price_gradient_title = R.id.detalis_price_gradient_title;
        public static final int detalis_sell = R.id.detalis_sell;
        public static final int dtails_picture_icon = R.id.dtails_picture_icon;
        public static final int dtails_picture_line_end = R.id.dtails_picture_line_end;
        public static final int dtails_picture_title = R.id.dtails_picture_title;
        public static final int editContent = R.id.editContent;
        public static final int edit_btn = R.id.edit_btn;
        public static final int edit_user_name = R.id.edit_user_name;
        public static final int et_validate = R.id.et_validate;
        public static final int features_layout = R.id.features_layout;
        public static final int features_riv_one = R.id.features_riv_one;
        public static final int features_riv_three = R.id.features_riv_three;
        public static final int features_riv_two = R.id.features_riv_two;
        public static final int features_tv_one = R.id.features_tv_one;
        public static final int features_tv_three = R.id.features_tv_three;
        public static final int features_tv_two = R.id.features_tv_two;
        public static final int female_cb_id = R.id.female_cb_id;
        public static final int female_layout_id = R.id.female_layout_id;
        public static final int fight_and_alone = R.id.fight_and_alone;
        public static final int fight_groups_price = R.id.fight_groups_price;
        public static final int fight_layout = R.id.fight_layout;
        public static final int fight_num = R.id.fight_num;
        public static final int filter = R.id.filter;
        public static final int float_space = R.id.float_space;
        public static final int float_view = R.id.float_view;
        public static final int forget_btn = R.id.forget_btn;
        public static final int forget_get_validation_code = R.id.forget_get_validation_code;
        public static final int forget_password = R.id.forget_password;
        public static final int forget_username = R.id.forget_username;
        public static final int forget_verification_code = R.id.forget_verification_code;
        public static final int fragment_container = R.id.fragment_container;
        public static final int fresh = R.id.fresh;
        public static final int gai = R.id.gai;
        public static final int goodsIcon = R.id.goodsIcon;
        public static final int goodsName = R.id.goodsName;
        public static final int goods_coupon_nums = R.id.goods_coupon_nums;
        public static final int goods_coupon_one = R.id.goods_coupon_one;
        public static final int goods_coupon_two = R.id.goods_coupon_two;
        public static final int goods_details_comment_article_icon = R.id.goods_details_comment_article_icon;
        public static final int goods_details_comment_article_introduction_tv = R.id.goods_details_comment_article_introduction_tv;
        public static final int goods_details_comment_article_layout = R.id.goods_details_comment_article_layout;
        public static final int goods_details_comment_article_line_end = R.id.goods_details_comment_article_line_end;
        public static final int goods_details_comment_article_line_start = R.id.goods_details_comment_article_line_start;
        public static final int goods_details_comment_article_msg_tv = R.id.goods_details_comment_article_msg_tv;
        public static final int goods_details_comment_article_name_tv = R.id.goods_details_comment_article_name_tv;
        public static final int goods_details_comment_article_recyclerView = R.id.goods_details_comment_article_recyclerView;
        public static final int goods_details_comment_article_riv = R.id.goods_details_comment_article_riv;
        public static final int goods_details_comment_article_title_tv = R.id.goods_details_comment_article_title_tv;
        public static final int goods_detalis_content_layout = R.id.goods_detalis_content_layout;
        public static final int goods_detalis_coupon_layout = R.id.goods_detalis_coupon_layout;
        public static final int goods_detalis_label_layout = R.id.goods_detalis_label_layout;
        public static final int goods_detalis_layout = R.id.goods_detalis_layout;
        public static final int goods_detalis_sku_layout = R.id.goods_detalis_sku_layout;
        public static final int goods_detalis_sku_tv = R.id.goods_detalis_sku_tv;
        public static final int goods_detalis_tv = R.id.goods_detalis_tv;
        public static final int goods_haitao_detalis_layout = R.id.goods_haitao_detalis_layout;
        public static final int goods_haitao_layout = R.id.goods_haitao_layout;
        public static final int goodsimage = R.id.goodsimage;
        public static final int gridView = R.id.gridView;
        public static final int guanfang = R.id.guanfang;
        public static final int head_layout_view = R.id.head_layout_view;
        public static final int history_flowlayout = R.id.history_flowlayout;
        public static final int history_layout = R.id.history_layout;
        public static final int home_first_recycler_view = R.id.home_first_recycler_view;
        public static final int home_webview = R.id.home_webview;
        public static final int hot_flowlayout = R.id.hot_flowlayout;
        public static final int hot_layout = R.id.hot_layout;
        public static final int hot_search_layout = R.id.hot_search_layout;
        public static final int image = R.id.image;
        public static final int imageView = R.id.imageView;
        public static final int image_close = R.id.image_close;
        public static final int image_header = R.id.image_header;
        public static final int image_view = R.id.image_view;
        public static final int imageview = R.id.imageview;
        public static final int img_brand = R.id.img_brand;
        public static final int item1 = R.id.item1;
        public static final int item2 = R.id.item2;
        public static final int item3 = R.id.item3;
        public static final int item4 = R.id.item4;
        public static final int item5 = R.id.item5;
        public static final int item_album = R.id.item_album;
        public static final int item_goods_spec = R.id.item_goods_spec;
        public static final int item_head = R.id.item_head;
        public static final int item_head_member = R.id.item_head_member;
        public static final int item_home_name = R.id.item_home_name;
        public static final int item_layout = R.id.item_layout;
        public static final int item_rating = R.id.item_rating;
        public static final int item_recycerView = R.id.item_recycerView;
        public static final int item_user_name = R.id.item_user_name;
        public static final int itemsLayout = R.id.itemsLayout;
        public static final int layout = R.id.layout;
        public static final int layout_all = R.id.layout_all;
        public static final int layout_cache = R.id.layout_cache;
        public static final int layout_coins = R.id.layout_coins;
        public static final int layout_coins_all = R.id.layout_coins_all;
        public static final int layout_debug = R.id.layout_debug;
        public static final int layout_go_notify = R.id.layout_go_notify;
        public static final int layout_goods_info = R.id.layout_goods_info;
        public static final int layout_header = R.id.layout_header;
        public static final int layout_notify = R.id.layout_notify;
        public static final int layout_user_info = R.id.layout_user_info;
        public static final int layout_version = R.id.layout_version;
        public static final int layout_view = R.id.layout_view;
        public static final int limitScroll = R.id.limitScroll;
        public static final int line = R.id.line;
        public static final int list = R.id.list;
        public static final int logout = R.id.logout;
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int male_cb_id = R.id.male_cb_id;
        public static final int male_layout_id = R.id.male_layout_id;
        public static final int mark_layout = R.id.mark_layout;
        public static final int market_price = R.id.market_price;
        public static final int market_price_title = R.id.market_price_title;
        public static final int message = R.id.message;
        public static final int more = R.id.more;
        public static final int msg = R.id.msg;
        public static final int my_coupon = R.id.my_coupon;
        public static final int myfragment_pageinfo_id = R.id.myfragment_pageinfo_id;
        public static final int name = R.id.name;
        public static final int nickNameTextView = R.id.nickNameTextView;
        public static final int nickname = R.id.nickname;
        public static final int no = R.id.no;
        public static final int one_column_icon = R.id.one_column_icon;
        public static final int one_column_num = R.id.one_column_num;
        public static final int one_column_price = R.id.one_column_price;
        public static final int one_column_round_image_one = R.id.one_column_round_image_one;
        public static final int one_column_round_image_two = R.id.one_column_round_image_two;
        public static final int one_column_text = R.id.one_column_text;
        public static final int onsale_tv = R.id.onsale_tv;
        public static final int order_list_recycler_view = R.id.order_list_recycler_view;
        public static final int phone = R.id.phone;
        public static final int phoneNum = R.id.phoneNum;
        public static final int preview = R.id.preview;
        public static final int price = R.id.price;
        public static final int price_layout = R.id.price_layout;
        public static final int qrcode = R.id.qrcode;
        public static final int rating = R.id.rating;
        public static final int rating2 = R.id.rating2;
        public static final int rating3 = R.id.rating3;
        public static final int ratingTXT = R.id.ratingTXT;
        public static final int recommand_title_tv = R.id.recommand_title_tv;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycler_view = R.id.recycler_view;
        public static final int redbag = R.id.redbag;
        public static final int refreshLayout = R.id.refreshLayout;
        public static final int rvMyFeatures = R.id.rvMyFeatures;
        public static final int sales = R.id.sales;
        public static final int sales_classify = R.id.sales_classify;
        public static final int sales_volume = R.id.sales_volume;
        public static final int sb_view = R.id.sb_view;
        public static final int search_bar = R.id.search_bar;
        public static final int search_clear_context_tv = R.id.search_clear_context_tv;
        public static final int search_del_btn = R.id.search_del_btn;
        public static final int search_hind_layout = R.id.search_hind_layout;
        public static final int search_hind_title = R.id.search_hind_title;
        public static final int search_layout = R.id.search_layout;
        public static final int search_msg = R.id.search_msg;
        public static final int search_prompt_layout = R.id.search_prompt_layout;
        public static final int search_prompt_tv = R.id.search_prompt_tv;
        public static final int search_recycerView = R.id.search_recycerView;
        public static final int search_refresh_tv = R.id.search_refresh_tv;
        public static final int search_result_recycerView = R.id.search_result_recycerView;
        public static final int search_sort_fl = R.id.search_sort_fl;
        public static final int search_sort_layout = R.id.search_sort_layout;
        public static final int search_sort_rv = R.id.search_sort_rv;
        public static final int search_text = R.id.search_text;
        public static final int search_titlebar_layout = R.id.search_titlebar_layout;
        public static final int search_tv = R.id.search_tv;
        public static final int second_kill_price = R.id.second_kill_price;
        public static final int seekbar_layout = R.id.seekbar_layout;
        public static final int select = R.id.select;
        public static final int sexTextView = R.id.sexTextView;
        public static final int sfloat = R.id.sfloat;
        public static final int share_cancel = R.id.share_cancel;
        public static final int share_coin_text = R.id.share_coin_text;
        public static final int share_get_ticket_tp = R.id.share_get_ticket_tp;
        public static final int share_gridview = R.id.share_gridview;
        public static final int share_iv = R.id.share_iv;
        public static final int share_text = R.id.share_text;
        public static final int share_wv = R.id.share_wv;
        public static final int sharelayout = R.id.sharelayout;
        public static final int shopLayout = R.id.shopLayout;
        public static final int shop_detail_coupon_line = R.id.shop_detail_coupon_line;
        public static final int shop_detail_coupon_recycler_view = R.id.shop_detail_coupon_recycler_view;
        public static final int shop_detail_recycerView = R.id.shop_detail_recycerView;
        public static final int shop_detail_suspension_layout = R.id.shop_detail_suspension_layout;
        public static final int shop_detalis_bg_icon = R.id.shop_detalis_bg_icon;
        public static final int shop_detalis_customer_service = R.id.shop_detalis_customer_service;
        public static final int shop_detalis_fav = R.id.shop_detalis_fav;
        public static final int shop_detalis_fight = R.id.shop_detalis_fight;
        public static final int shop_detalis_icon = R.id.shop_detalis_icon;
        public static final int shop_detalis_name = R.id.shop_detalis_name;
        public static final int signTextView = R.id.signTextView;
        public static final int sort_down = R.id.sort_down;
        public static final int sort_layout = R.id.sort_layout;
        public static final int sort_title = R.id.sort_title;
        public static final int sort_up = R.id.sort_up;
        public static final int space = R.id.space;
        public static final int status = R.id.status;
        public static final int status_bar_view = R.id.status_bar_view;
        public static final int submit = R.id.submit;
        public static final int sync = R.id.sync;
        public static final int take_img_coin_tip_view = R.id.take_img_coin_tip_view;
        public static final int take_img_coin_view = R.id.take_img_coin_view;
        public static final int take_img_rule_view = R.id.take_img_rule_view;
        public static final int take_text_coin_view = R.id.take_text_coin_view;
        public static final int take_text_rule_view = R.id.take_text_rule_view;
        public static final int text = R.id.text;
        public static final int textMore = R.id.textMore;
        public static final int textView = R.id.textView;
        public static final int timeCard = R.id.timeCard;
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
        public static final int title_bar_layout = R.id.title_bar_layout;
        public static final int title_btn_left = R.id.title_btn_left;
        public static final int title_center = R.id.title_center;
        public static final int title_ibtn_left = R.id.title_ibtn_left;
        public static final int title_ibtn_rihgt = R.id.title_ibtn_rihgt;
        public static final int title_icon = R.id.title_icon;
        public static final int title_mall_icon = R.id.title_mall_icon;
        public static final int title_name = R.id.title_name;
        public static final int title_time = R.id.title_time;
        public static final int title_time_hint = R.id.title_time_hint;
        public static final int title_time_hour = R.id.title_time_hour;
        public static final int title_time_minute = R.id.title_time_minute;
        public static final int title_time_second = R.id.title_time_second;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_append = R.id.tv_append;
        public static final int tv_bind_no = R.id.tv_bind_no;
        public static final int tv_cacheLength = R.id.tv_cacheLength;
        public static final int tv_coin = R.id.tv_coin;
        public static final int tv_coupon_size = R.id.tv_coupon_size;
        public static final int tv_get_validate = R.id.tv_get_validate;
        public static final int tv_go_open = R.id.tv_go_open;
        public static final int tv_login_info = R.id.tv_login_info;
        public static final int tv_mark = R.id.tv_mark;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_notice = R.id.tv_notice;
        public static final int tv_notify = R.id.tv_notify;
        public static final int tv_phone = R.id.tv_phone;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_tag1 = R.id.tv_tag1;
        public static final int tv_tag2 = R.id.tv_tag2;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_username = R.id.tv_username;
        public static final int tv_version = R.id.tv_version;
        public static final int two_column_icon = R.id.two_column_icon;
        public static final int two_column_price = R.id.two_column_price;
        public static final int two_column_shot_des = R.id.two_column_shot_des;
        public static final int two_column_text = R.id.two_column_text;
        public static final int viewPager = R.id.viewPager;
        public static final int view_tb = R.id.view_tb;
        public static final int vp_pager = R.id.vp_pager;
        public static final int webView = R.id.webView;
        public static final int yes = R.id.yes;
    }
}
