package com.brimevex.mall.business.goods.entity;

/**
 * Goods picture for lists, with its width / height ratio as text.
 */
public class GoodsEthumb {
    private String img;
    private String ratio;

    public String getImg() {
        return img;
    }

    public String getRatio() {
        return ratio;
    }
}
