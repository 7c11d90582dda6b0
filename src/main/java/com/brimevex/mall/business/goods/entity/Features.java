package com.brimevex.mall.business.goods.entity;

/**
 * A goods attribute sent with the goods; the page reads none of its fields.
 */
public class Features {
}
