package com.brimevex.mall.business.common.adapter;

public class ShortcutSlidePagerAdapter {
}
