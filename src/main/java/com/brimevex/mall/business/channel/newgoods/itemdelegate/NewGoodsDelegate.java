package com.brimevex.mall.business.channel.newgoods.itemdelegate;

public class NewGoodsDelegate {
}
