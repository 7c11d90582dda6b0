package com.brimevex.mall.business.live.view;

public class CornerFrameLayout {
}
