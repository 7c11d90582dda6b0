package com.brimevex.mall.view.title.model;

/**
 * The back arrow of the title bar.
 */
public class BackButtonItem extends ClickArea {
}
