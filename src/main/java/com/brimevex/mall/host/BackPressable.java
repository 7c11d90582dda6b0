package com.brimevex.mall.host;

public interface BackPressable {
}
