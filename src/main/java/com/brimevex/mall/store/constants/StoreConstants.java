package com.brimevex.mall.store.constants;

/**
 * Fixed values a home dispatcher can hand to the shop pages it opens; a dispatcher without any
 * returns null.
 */
public class StoreConstants {
}
