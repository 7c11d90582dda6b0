/*
 * Starts BackgroundMonitor on a Robolectric activity and moves that activity through pause, stop,
 * restart and start, with each listener callback recorded in order in outcome. The away helper
 * lets both wall time and main looper time pass. One test lowers the static timeoutMillis, and the
 * After method sets it back after every test.
 */
package com.obvelia.base.expand.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brimevex.mall.app.MainApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Did the user leave the page for another app (e.g. to share) and come back? */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class BackgroundMonitorTest {

    private final List<String> outcome = new ArrayList<>();
    /**
     * The activity is created, started and resumed when each test instance is built.
     */
    private final ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

    @After
    public void restoreTimeout() {
        // The field is static and survives across tests, so it is set back to 30 000 ms after each
        // test.
        BackgroundMonitor.timeoutMillis = 30 * 1000L;
    }

    @Test
    public void comingBackAfterLeavingCountsAsSuccess() throws Exception {
        BackgroundMonitor.getInstance().start(page.get(), listener("a"));
        page.pause().stop();
        // 500 ms on both clocks between stop and restart is expected to count as leaving.
        away(500);
        page.restart().start();
        assertEquals("[a process, a success]", outcome.toString());
    }

    @Test
    public void aQuickStopAndStartIsNotALeave() {
        BackgroundMonitor.getInstance().start(page.get(), listener("a"));
        page.pause().stop();
        // A stop followed by an immediate restart, with no time passing, is expected to end in
        // cancel.
        page.restart().start();
        assertEquals("[a process, a cancel]", outcome.toString());
    }

    @Test
    public void aNewCheckCancelsThePendingOne() {
        BackgroundMonitor.getInstance().start(page.get(), listener("a"));
        // Starting again while a is pending is expected to cancel a before b's process callback.
        BackgroundMonitor.getInstance().start(page.get(), listener("b"));
        assertEquals("[a process, a cancel, b process]", outcome.toString());
    }

    @Test
    public void onTimeoutAStopAloneCountsAsSuccess() throws Exception {
        // 50 ms, so the timeout comes long before the 2 s the loop below allows.
        BackgroundMonitor.timeoutMillis = 50;
        BackgroundMonitor.getInstance().start(page.get(), listener("a"));
        page.pause().stop();
        // Up to 200 rounds of 10 ms, stopping as soon as a second outcome is recorded.
        for (int i = 0; i < 200 && outcome.size() < 2; i++) {
            away(10);
        }
        assertEquals("[a process, a success]", outcome.toString());
    }

    /** Lets wall and looper time pass. */
    private static void away(long millis) throws InterruptedException {
        // Sleeping moves the wall clock, and idleFor moves the paused main looper's clock and runs
        // the tasks due in that span.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private BackgroundMonitor.BackgroundListener listener(final String name) {
        return new BackgroundMonitor.BackgroundListener() {
            public void onProcess() { outcome.add(name + " process"); }
            public void onSuccess() { outcome.add(name + " success"); }
            public void onCancel() { outcome.add(name + " cancel"); }
        };
    }
}
