package com.brimevex.mall.entity;

/**
 * 首页推荐分类model
 */
public class HomeNewTitleEntity {
}
