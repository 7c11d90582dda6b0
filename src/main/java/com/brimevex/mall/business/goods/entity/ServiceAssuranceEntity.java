package com.brimevex.mall.business.goods.entity;

import java.util.List;

/**
 * Service assurance shown over the banner: lines of text, an icon and a link.
 */
public class ServiceAssuranceEntity {
    public List<String> text;
    public String icon;
    public String link;
}
