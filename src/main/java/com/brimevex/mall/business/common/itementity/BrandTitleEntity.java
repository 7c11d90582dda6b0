package com.brimevex.mall.business.common.itementity;

/**
 * Header of a brand wall: an icon and text on the left, text on the right, and the page it opens.
 */
public class BrandTitleEntity {
    public String left_icon;
    public String left_text;
    public String right_text;
    public String link;
}
