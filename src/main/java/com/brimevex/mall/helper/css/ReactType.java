package com.brimevex.mall.helper.css;

/**
 * Which style set a template's CSS is looked up in: the price banner of goods pages or the
 * bricks of the mine page.
 */
public enum ReactType {
    JIA_GE_HENG_FU,
    BRICK
}
