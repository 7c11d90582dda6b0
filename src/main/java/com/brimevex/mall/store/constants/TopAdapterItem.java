package com.brimevex.mall.store.constants;

/**
 * One item of a home dispatcher's top bar, handed to the top bar factory.
 */
public interface TopAdapterItem {
}
