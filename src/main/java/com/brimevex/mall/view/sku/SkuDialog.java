package com.brimevex.mall.view.sku;

public class SkuDialog {
}
