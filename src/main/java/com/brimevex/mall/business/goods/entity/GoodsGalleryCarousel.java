package com.brimevex.mall.business.goods.entity;

/**
 * An item of the banner carousel at the top of the goods page.
 */
public class GoodsGalleryCarousel extends GoodsGallery {
}
