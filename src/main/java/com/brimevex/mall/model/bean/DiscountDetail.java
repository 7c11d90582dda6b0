package com.brimevex.mall.model.bean;

/**
 * One line of a cart price breakdown: the discount's name and its amount in cents.
 */
public class DiscountDetail {
    public String name;
    public double amount;
}
