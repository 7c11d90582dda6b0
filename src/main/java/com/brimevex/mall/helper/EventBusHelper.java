/*
 * Wraps the default EventBus so each call first checks for null and for current registration
 * before acting; register also catches the bus's exception and logs it instead of throwing it to
 * the caller.
 */
package com.brimevex.mall.helper;

import com.brimevex.mall.utils.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The default EventBus, guarded: registering twice, unregistering a stranger, or registering an
 * object without any subscriber method does not throw.
 */
public class EventBusHelper {

    private static final String TAG = "EventBusHelper";

    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        // The check turns a repeated register into a no-op, so callers may register on every
        // resume without the bus's already-registered error.
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            AppLogger.error(TAG, "register failed: " + subscriber.getClass().getName(), e);
        }
    }

    public static void unregister(Object subscriber) {
        // An object the bus does not hold is skipped here rather than passed to the bus's
        // unregister.
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

}
