package com.brimevex.mall.entity;

/**
 * 首页 水平滑动Model
 */
public class HomeFirstPageHorizontalEntity {
}
