package com.brimevex.mall.entity;

/**
 * Marker row of the goods page list: the activity entry row, drawn from the goods' own activity
 * info, so it carries no data of its own.
 */
public class GoodsActivityEntity {
}
