package com.solrato.base.net;

/**
 * A text event read from the bus.
 */
public class TextBean {
    public String text;
}
