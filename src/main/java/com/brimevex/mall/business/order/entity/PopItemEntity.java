package com.brimevex.mall.business.order.entity;

public class PopItemEntity {
}
