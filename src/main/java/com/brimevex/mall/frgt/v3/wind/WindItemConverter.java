package com.brimevex.mall.frgt.v3.wind;

/**
 * Tells the wind list what an item of the page's list is: a dynamic card (its view model) and/or
 * a goods item (its goods id, which keeps the item's id stable across reloads).
 *
 * @param <T> the type of the page's list items
 */
public interface WindItemConverter<T> {

    /**
     * The dynamic card the item is, or null when it is not one.
     */
    V3WindReactViewModel toReactViewModel(Object data);

    /**
     * The goods id of a goods item, or null for any other item.
     */
    String getGoodsId(Object data);
}
