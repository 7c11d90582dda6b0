package com.brimevex.mall.navigation;

/**
 * Older home of {@link com.brimevex.mall.router.EventTracker}: the same routes and the same
 * {@code NavigationBuilder}.
 */
public class EventTracker extends com.brimevex.mall.router.EventTracker {
}
