package com.brimevex.mall.view.recyclerview;

public class HomeActivityMarginDecoration {
}
