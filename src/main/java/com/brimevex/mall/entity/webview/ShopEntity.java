package com.brimevex.mall.entity.webview;

public class ShopEntity {
}
