package com.brimevex.mall.entity.goodsentity;

import com.brimevex.mall.business.goods.entity.ActivityInfo;

/**
 * Ranking strip of a goods card: its title, background, icon with its ratio, and the link of the
 * ranking page.
 */
public class GoodsRankInfo {
    public String title;
    public String bg_img;
    public String url;
    public ActivityInfo.RatioIcon ratio_icon;
}
