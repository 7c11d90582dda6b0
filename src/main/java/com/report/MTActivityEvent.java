package com.report;

/**
 * Custom page lifecycle events: DEFAULT is the resting state, STOP the page going to the
 * background, BACK a back press, DESTROY_FROM_BACK the destroy that follows it.
 */
public enum MTActivityEvent {
    DEFAULT,
    STOP,
    BACK,
    DESTROY_FROM_BACK
}
