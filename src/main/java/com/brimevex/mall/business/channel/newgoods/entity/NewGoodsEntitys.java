package com.brimevex.mall.business.channel.newgoods.entity;

public class NewGoodsEntitys {
}
