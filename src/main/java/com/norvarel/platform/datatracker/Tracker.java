package com.norvarel.platform.datatracker;

/**
 * A dispatcher in a tracker chain: what one tracker can not handle (a failed insert or post) it
 * hands to its next Tracker.
 */
public interface Tracker<T extends TrackEvent> extends TrackDispatcher<T> {
}
