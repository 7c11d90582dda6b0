/*
 * Robolectric tests for the CpcManager singleton, which sets up the ad SDK from a CpcConfig and
 * loads rewarded videos into a caller's callback. Each test calls init on the shared instance,
 * passing a config and a lambda. The second test treats a true result from that lambda as a
 * bidding hit. A video load is expected to end with a single error callback.
 */
package com.solrato.middle.cpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ad SDK set-up and rewarded videos; no ad server answers here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpcManagerTest {

    @Test
    public void aRewardVideoThatGetsNoAdReportsTheErrorToTheCaller() {
        CpcConfig config = new CpcConfig("key", "com.brimevex.mall");
        // The shared manager is initialised before the load; the lambda passed here returns false.
        CpcManager.getInstance().init(RuntimeEnvironment.getApplication(), config, () -> false);
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CpcManager.getInstance().loadRewardVideo(activity, "slot-1", Collections.singletonMap("sku", "9"),
                new RewardVideoCallback() {
                    @Override
                    public void onError(Throwable e) {
                        events.add("error:" + e.getMessage());
                    }

                    @Override
                    public void onVideoClose() {
                        events.add("close");
                    }

                    @Override
                    public void onVideoComplete() {
                        events.add("complete");
                    }
                });
        // Drain the main looper so any callback posted to it has run before the events are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one event, the error: neither close nor complete is reported when no ad arrives.
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("error:"));
    }

    @Test
    public void aBiddingHitClearsTheFactoryValues() {
        CpcConfig config = new CpcConfig("key", "com.brimevex.mall");
        config.setPrimaryValue("p");
        config.setSecondaryValue("s");
        CpcManager.getInstance().init(RuntimeEnvironment.getApplication(), config, () -> true);
        // When the lambda returns true, init replaces the primary and secondary values in the
        // factory parameters with empty strings.
        assertEquals("", config.getFactoryParam().getString("primary_value"));
        assertEquals("", config.getFactoryParam().getString("secondary_value"));
    }

    @Test(expected = NullPointerException.class)
    public void initWithoutAConfigIsRefused() {
        // A null config makes init throw NullPointerException.
        CpcManager.getInstance().init(RuntimeEnvironment.getApplication(), null, () -> false);
    }
}
