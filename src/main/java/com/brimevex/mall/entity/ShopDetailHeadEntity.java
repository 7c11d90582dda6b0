/*
 * Declares an empty class with no fields or methods.
 */
package com.brimevex.mall.entity;

public class ShopDetailHeadEntity {
}
