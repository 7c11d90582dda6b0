package com.brimevex.mall.launch;

public class AdvertisingImageVo {
}
