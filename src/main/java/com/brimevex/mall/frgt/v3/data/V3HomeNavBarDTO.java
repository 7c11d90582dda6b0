package com.brimevex.mall.frgt.v3.data;

/**
 * The picture at the end of the home channel bar: its icon, the link it opens and its width over
 * height (as text, e.g. "1.5").
 */
public class V3HomeNavBarDTO {

    private String icon;
    private String link;
    private String ratio;

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getRatio() {
        return ratio;
    }
}
