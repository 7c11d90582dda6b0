package com.brimevex.mall.view.title.model;

/**
 * One half (menu or close) of the capsule at the right of the XCX title bar.
 */
public class RightMenuItem extends ClickArea {
}
