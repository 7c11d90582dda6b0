package com.brimevex.mall.business.goods.entity;

/**
 * A mark of a shop; the shop page reads none of its fields.
 */
public class Mark {
}
