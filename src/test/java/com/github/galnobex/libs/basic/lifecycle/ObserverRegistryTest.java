/*
 * Registers CustomerLifecycleObservers through the ObserverRegistry singleton, once from the test
 * thread and once from a worker thread. Both must receive onAppForeground on the main looper, in
 * registration order. seen is synchronized because callbacks and the final check may run on
 * different threads.
 */
package com.github.galnobex.libs.basic.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** App-wide lifecycle observers are added on the main thread, whichever thread registers them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObserverRegistryTest {

    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void observersFromAnyThreadJoinTheProcessLifecycleOnTheMainThread() throws Exception {
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The process lifecycle is moved to started first, so a LifecycleRegistry brings each
        // newly added observer up to that state. That catch-up is what fires onAppForeground.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        ObserverRegistry.Companion.getInstance().register(observer("main"));
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ObserverRegistry.Companion.getInstance().register(observer("worker"));
            }
        });
        worker.start();
        worker.join();
        // The worker's observer is expected to be added on the main thread. The loop idles the
        // main looper and sleeps 10 ms per round, stopping once both callbacks are seen or after
        // 300 rounds, about three seconds.
        for (int i = 0; i < 300 && seen.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[main foreground on main, worker foreground on main]", seen.toString());
    }

    private CustomerLifecycleObserver observer(final String name) {
        return new CustomerLifecycleObserver() {
            @Override
            public void onAppForeground() {
                seen.add(name + " foreground on " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker"));
            }
        };
    }
}
