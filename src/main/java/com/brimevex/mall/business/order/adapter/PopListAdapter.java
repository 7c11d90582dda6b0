package com.brimevex.mall.business.order.adapter;

public class PopListAdapter {
}
