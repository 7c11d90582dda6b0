/*
 * Nests an empty Holder class, which has no fields or methods.
 */
package com.brimevex.mall.callback.holder;

public class HolderContainer {
    public static class Holder {
    }
}
