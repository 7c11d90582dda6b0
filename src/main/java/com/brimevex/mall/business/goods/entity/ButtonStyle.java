package com.brimevex.mall.business.goods.entity;

/**
 * Server texts for the buy button: the label and the price line under it.
 */
public class ButtonStyle {
    public String text;
    public String price_text;
}
