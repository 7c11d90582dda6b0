package com.brimevex.mall.frgt.floaticon;

/**
 * A floating icon a home page shows over its list: the picture and the link opened when it is
 * tapped (e.g. left behind by an H5 dialog that shrinks into the icon).
 */
public class FloatIconModel {

    public String imageUrl;
    public String linkUrl;

    public FloatIconModel() {
    }

    public FloatIconModel(String imageUrl, String linkUrl) {
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }
}
