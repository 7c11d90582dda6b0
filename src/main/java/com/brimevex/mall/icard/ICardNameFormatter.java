package com.brimevex.mall.icard;

/**
 * Builds the position id of a recommendation card inserted into a list from its rank among the
 * list's goods.
 */
public interface ICardNameFormatter {
    String posId(int dataPosition);
}
