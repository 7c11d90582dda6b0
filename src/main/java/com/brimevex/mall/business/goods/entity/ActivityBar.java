package com.brimevex.mall.business.goods.entity;

/**
 * Activity bar over the goods banner. type: 2 seckill (with remaining stock), 3 a text-only bar;
 * detail holds its texts, times and avatars.
 */
public class ActivityBar {
    private int type;
    private DetailsBarDescribe detail;

    public int getType() {
        return type;
    }

    public DetailsBarDescribe getDetail() {
        return detail;
    }
}
