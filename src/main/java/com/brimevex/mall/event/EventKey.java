/*
 * Carries one public tag string, plus an empty marker type.
 */
package com.brimevex.mall.event;

public class EventKey {
    public String tag;

    public static class EventKeyMarker {}
}
