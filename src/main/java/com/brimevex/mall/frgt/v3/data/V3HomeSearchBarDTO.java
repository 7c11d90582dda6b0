package com.brimevex.mall.frgt.v3.data;

/**
 * The icon beside the home search box and the link it opens.
 */
public class V3HomeSearchBarDTO {

    private String icon;
    private String link;

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
