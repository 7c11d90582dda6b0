package com.brimevex.mall.entity;

/**
 * 商品详情图片轮询model
 */
public class DetailsBannerEntity {
}
