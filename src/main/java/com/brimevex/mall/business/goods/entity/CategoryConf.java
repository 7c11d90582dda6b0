package com.brimevex.mall.business.goods.entity;

/**
 * Category settings sent with the goods; the page reads none of them.
 */
public class CategoryConf {
}
