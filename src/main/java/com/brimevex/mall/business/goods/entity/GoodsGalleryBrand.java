package com.brimevex.mall.business.goods.entity;

/**
 * The brand row shown among the description pictures; the row type alone picks its view.
 */
public class GoodsGalleryBrand {
}
