package com.brimevex.mall.entity;

/**
 * 商品详情 页面推荐model
 */
public class DetailsGoodsRecommendTitleEntity {

    /**
     * 商品描述
     */
    public String title;

}
