package com.brimevex.mall.host.event;

/**
 * Events about the shopping cart, posted on the event bus.
 */
public class CartEvents {

    /** The cart's content changed (goods added, removed or the user changed); the cart page reloads. */
    public static class CartChangedEvent {
    }
}
