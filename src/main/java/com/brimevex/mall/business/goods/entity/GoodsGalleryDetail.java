package com.brimevex.mall.business.goods.entity;

/**
 * A picture of the goods description, optionally titled; gap > 0 draws a separator after it and
 * style > 0 indents it.
 */
public class GoodsGalleryDetail extends GoodsGallery {
    private String title;
    private int gap;
    private int style;

    public String getTitle() {
        return title;
    }

    public int getGap() {
        return gap;
    }

    public int getStyle() {
        return style;
    }
}
