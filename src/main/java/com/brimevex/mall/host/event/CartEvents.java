package com.brimevex.mall.host.event;

public class CartEvents {
    public static class CartChangedEvent {
    }
}
