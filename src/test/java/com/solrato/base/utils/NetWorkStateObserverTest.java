/*
 * Checks NetWorkStateObserver end to end. Registering from several live screens installs at most
 * one connectivity receiver. A connectivity broadcast is posted on the default EventBus as a
 * NetworkChangeEvent. The receiver is removed when the screen that registered it is destroyed.
 * Listener records each event's connected flag, and receivers counts the receivers the Robolectric
 * shadow holds for the connectivity action.
 */
package com.solrato.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solrato.base.config.AppContextStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Network changes broadcast to the app as events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkStateObserverTest {

    /**
     * Registered on the default EventBus for the length of the test. events keeps each
     * NetworkChangeEvent's connected flag in the order the events arrive.
     */
    public static class Listener {
        final List<Boolean> events = new ArrayList<>();

        @Subscribe
        public void onNetwork(NetWorkStateObserver.NetworkChangeEvent event) {
            events.add(event.connected);
        }
    }

    private static int receivers(Application app) {
        return shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size();
    }

    @Test
    public void aConnectivityChangeIsPostedWhileTheRegisteringScreenLives() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextStore.setContext(app);
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            NetWorkStateObserver.register(first.get());
            NetWorkStateObserver.register(second.get());
            // The second register call adds no receiver while the first screen's receiver is still
            // live.
            assertEquals(1, receivers(app));

            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcasts are delivered through the main looper, which must be idled before any
            // event can reach the listener.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, listener.events.size());
            // Under the test environment's default network state, the single event reports
            // connected.
            assertTrue(listener.events.get(0));

            // Destroying the first screen removes the only receiver even though the second screen
            // is still alive, so the receiver belongs to the screen that registered it.
            first.destroy();
            assertEquals(0, receivers(app));
            // once the first screen is gone another may register
            NetWorkStateObserver.register(second.get());
            assertEquals(1, receivers(app));
            second.destroy();
        } finally {
            // The default bus outlives this test, so the listener is unregistered in finally even
            // when an assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }
}
