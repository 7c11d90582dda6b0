package com.brimevex.mall.entity;

/**
 * 商品详情 页面图片编辑model
 */
public class DetailsPictureListEntity {
}
