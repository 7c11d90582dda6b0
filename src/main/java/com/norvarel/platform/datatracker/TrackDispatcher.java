package com.norvarel.platform.datatracker;

import java.util.List;
import java.util.Map;

/**
 * Takes tracking events and posts them, now or later.
 */
public interface TrackDispatcher<T extends TrackEvent> {
    void addEvent(T event);

    void addEvents(List<T> events);

    void addEvent(Map<String, Object> values);

    void postNow();
}
