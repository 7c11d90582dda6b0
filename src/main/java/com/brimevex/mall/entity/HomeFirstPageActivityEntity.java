package com.brimevex.mall.entity;

/**
 * 首页 活动bannerModel
 */
public class HomeFirstPageActivityEntity {
}
