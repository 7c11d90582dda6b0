package com.brimevex.mall.business.goods.entity;

/**
 * One promotion row: its label (e.g. "满减"), description and optional link.
 */
public class PromotionEntity {
    public String label;
    public String desc;
    public String link;
}
