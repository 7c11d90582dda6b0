package com.brimevex.mall.route;

/**
 * Another older home of {@link com.brimevex.mall.router.EventTracker}: the same routes and the
 * same {@code NavigationBuilder}.
 */
public class EventTracker extends com.brimevex.mall.router.EventTracker {
}
