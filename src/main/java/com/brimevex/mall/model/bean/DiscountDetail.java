package com.brimevex.mall.model.bean;

public class DiscountDetail {
}
