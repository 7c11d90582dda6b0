package com.brinotia.imui.bean;

import com.brimevex.mall.business.common.response.GoodsListResponse;

import java.util.ArrayList;

/**
 * Goods shown on a goods card in chat, as the goods detail API returns it. Prices are in cents;
 * order_mode indexes OrderMode, money_types lists the accepted currencies.
 */
public class IMGoodsEntity {

    public String goods_id;
    public String goods_name;
    public String thumb_url;
    public GoodsListResponse.Ethumb ethumb;
    public int order_mode;
    public ArrayList<Integer> money_types;
    public double min_group_price;
    public double min_normal_price;
    public double min_normal_coin;
    public double min_normal_diamond;
    public double market_price;
    public double prime_min_price;
    public String prime_text;
    public String prime_save_text;
    public String prime_discount_text;
    public long sales;
    public String sales_text;
    public String mall_name;
}
