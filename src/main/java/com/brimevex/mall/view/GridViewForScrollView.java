package com.brimevex.mall.view;

public class GridViewForScrollView {
}
