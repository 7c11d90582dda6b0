package com.brimevex.mall.business.live.model;

public class LiveShoppingBoxBean {
}
