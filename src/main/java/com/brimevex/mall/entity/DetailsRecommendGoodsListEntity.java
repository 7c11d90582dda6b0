/*
 * Declares a public class with no fields or methods beyond the default constructor.
 */
package com.brimevex.mall.entity;

public class DetailsRecommendGoodsListEntity {
}
