package com.brimevex.mall.icard;

/**
 * Told when a recommendation card was put into a list: the tapped item it follows (favData), the
 * card's list item (listData) and the card's position.
 */
public interface CardChangeListener {
    void onDataSetChanged(Object favData, Object listData, int position);
}
