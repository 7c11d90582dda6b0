/*
 * Pairs a payload of any type with an int code; the four constants give the defined codes.
 */
package com.brimevex.mall.business.findsimilar.model;

public class SimilarItem<T> {
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_STAGGERED_GOODS = 3;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_VIEW_EMPTY = 4;

    public int type;
    public T data;
}
