package com.brimevex.mall.im.utils;

/**
 * What a chat was opened from; the chat intent carries a true extra named after the type (e.g.
 * "order").
 */
public enum FromType {
    goods,
    order
}
