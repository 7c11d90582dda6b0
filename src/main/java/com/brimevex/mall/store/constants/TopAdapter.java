package com.brimevex.mall.store.constants;

/**
 * What a home dispatcher's top bar is driven through; built by the factory in frgt.adapter from
 * the bar view and its items.
 */
public interface TopAdapter {
}
