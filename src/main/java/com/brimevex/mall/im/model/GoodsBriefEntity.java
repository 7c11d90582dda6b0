package com.brimevex.mall.im.model;

import java.io.Serializable;

/**
 * The goods of a goods complaint: id, name and picture.
 */
public class GoodsBriefEntity implements Serializable {
    public String goods_id;
    public String goods_name;
    public String thumb_url;
}
