package com.brimevex.mall.download.delivery;

public class Delivery {
}
