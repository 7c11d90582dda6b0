package com.brimevex.mall.view.viewpager;

public class ViewPagerScroller {
}
