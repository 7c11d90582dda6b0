/*
 * One price tier: its price and coin amounts, its starting and remaining stock, and a payment
 * type.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

import java.io.Serializable;

public class GradientRangeModel implements Bindable, Serializable {
    public double price;
    public double coin;
    public int init_stock;
    public int remain;
    public int money_type;//支付方式
}
