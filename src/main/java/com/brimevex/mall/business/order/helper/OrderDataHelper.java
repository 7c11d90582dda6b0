package com.brimevex.mall.business.order.helper;

public class OrderDataHelper {
}
