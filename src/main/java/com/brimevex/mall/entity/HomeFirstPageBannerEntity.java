/*
 * Declares an empty class; it holds no state and defines no behaviour.
 */
package com.brimevex.mall.entity;

public class HomeFirstPageBannerEntity {
}
