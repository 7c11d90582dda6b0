/*
 * Wraps the list of CouponItem entries for a coupon block.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

import java.util.ArrayList;

public class CouponConfModel implements Bindable {
    public ArrayList<CouponItem> items;
}
