package com.brimevex.mall.view.decoration;

public class SpaceItemDecoration {
}
