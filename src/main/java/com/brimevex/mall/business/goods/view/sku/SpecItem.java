package com.brimevex.mall.business.goods.view.sku;

public class SpecItem {
}
