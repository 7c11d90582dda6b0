package com.brimevex.mall.event.cart;

/**
 * Cart events as the goods pages post them; they reach the subscribers of
 * {@link com.brimevex.mall.host.event.CartEvents}.
 */
public class CartEvents {

    /** Goods were added to the cart. */
    public static class CartChangedEvent extends com.brimevex.mall.host.event.CartEvents.CartChangedEvent {
    }
}
