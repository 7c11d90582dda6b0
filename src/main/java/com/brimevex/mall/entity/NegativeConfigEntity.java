package com.brimevex.mall.entity;

/**
 * The "not interested" feedback option of a goods card: id, icon, icon ratio and tip text.
 */
public class NegativeConfigEntity {

    public String negative_id;
    public String negative_icon;
    public double negative_icon_ratio;
    public String negative_tap;
}
