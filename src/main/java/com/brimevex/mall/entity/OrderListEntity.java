package com.brimevex.mall.entity;

public class OrderListEntity {
    public static class DataBean {
    }
}
