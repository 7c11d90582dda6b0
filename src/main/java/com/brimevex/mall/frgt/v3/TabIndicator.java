package com.brimevex.mall.frgt.v3;

public class TabIndicator {
}
