/*
 * Carries one text field; the nested subtype does not extend it.
 */
package com.brimevex.mall.event;

public class TextEvent {

    public String text;

    public static class TextEventSubtype {
    }
}
