package com.brimevex.mall.business.goods.entity;

/**
 * Share settings sent with the goods; the page reads none of its fields.
 */
public class Share {
}
