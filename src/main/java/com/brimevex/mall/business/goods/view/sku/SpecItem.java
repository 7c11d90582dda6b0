package com.brimevex.mall.business.goods.view.sku;

/**
 * What one spec value shows: its text and, for the picture spec, the picture of the sku.
 */
public class SpecItem {
    public String specText;
    public String specUrl;

    public SpecItem(String specText, String specUrl) {
        this.specText = specText;
        this.specUrl = specUrl;
    }
}
