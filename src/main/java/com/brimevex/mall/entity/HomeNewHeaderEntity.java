package com.brimevex.mall.entity;

/***
 * 首页滑动导航
 */
public class HomeNewHeaderEntity {
}
