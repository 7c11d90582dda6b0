package com.brimevex.mall.view;

public interface LimitScrollerView {
}
