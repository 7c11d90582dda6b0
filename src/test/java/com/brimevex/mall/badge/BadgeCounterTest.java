/*
 * Checks that the BadgeCounter singleton posts each new total on the default EventBus and formats
 * its display text. The test registers itself as a subscriber, collects the posted counts, and
 * compares the text after each change.
 */
package com.brimevex.mall.badge;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The cart count posts its new total to the tab badge and renders as the badge text. */
public class BadgeCounterTest {

    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onCount(BadgeCounter.CountChangedEvent event) {
        posted.add(event.count);
    }

    @Before
    public void setUp() {
        // The singleton carries its count across tests, so it is reset before each one.
        BadgeCounter.getInstance().count = 0;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void countChangesReachTheBadge() {
        BadgeCounter counter = BadgeCounter.getInstance();
        counter.setCount(7);
        assertEquals("7", counter.getDisplayText());
        counter.increment(92);
        assertEquals("99", counter.getDisplayText());
        counter.increment(1);
        assertEquals("99+", counter.getDisplayText());
        // Traced: 7, then +92 gives 99, then +1 gives 100 shown as "99+", then -100 gives 0 shown
        // as empty text. posted holds each total in that order.
        counter.increment(-100);
        assertEquals("", counter.getDisplayText());
        assertEquals("[7, 99, 100, 0]", posted.toString());
    }
}
