package com.brimevex.mall.event.user;

import com.brimevex.mall.host.event.CartEvents;

/**
 * Events about the signed-in user, posted on the event bus.
 */
public class UserEvents {

    /**
     * The user's account changed (e.g. after binding WeChat), so the cart must be loaded again;
     * cart subscribers receive it as a cart change.
     */
    public static class CartUpdateEvent extends CartEvents.CartChangedEvent {
    }
}
