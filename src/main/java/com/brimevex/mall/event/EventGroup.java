/*
 * Declares only an empty nested marker type.
 */
package com.brimevex.mall.event;

public class EventGroup {
    public static class EventGroupMarker {}
}
