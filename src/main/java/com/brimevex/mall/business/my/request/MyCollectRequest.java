package com.brimevex.mall.business.my.request;

public class MyCollectRequest {
}
