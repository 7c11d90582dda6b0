package com.brimevex.mall.adapter;

public class LimitScrollAdapter {
}
