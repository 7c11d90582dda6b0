package com.brimevex.mall.frgt.adapter;

public class TopAdapterFactory {
}
