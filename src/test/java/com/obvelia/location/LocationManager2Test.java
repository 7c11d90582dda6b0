/*
 * Checks the singleton LocationManager2 against a device LocationManager that Robolectric seeds
 * with a last known GPS fix. A request answers its success callback with that fix, and the service
 * keeps a key built from it. After location updates start, bringing an activity to the foreground
 * makes the service pick up a newer fix by itself. Each case grants the coarse location permission
 * first.
 */
package com.obvelia.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brimevex.mall.LocalApi;
import com.solrato.protocol.location.LocationVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A location request ends in the device's own location, which the location service keeps; in the
 * foreground the service polls for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {

    @Test
    public void requestAnswersWithTheDeviceLocationAndKeepsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(31.23);
        device.setLongitude(121.47);
        device.setTime(1700000000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);

        AtomicReference<LocationVO> answer = new AtomicReference<>();
        // The failure callback throws, so any error path fails the check instead of leaving answer
        // empty.
        LocationManager2.getInstance().requestLocation(app, answer::set, null,
                e -> { throw new AssertionError(e.getMessage()); }, "test");
        // Any work the request posts to the main looper runs here, before answer is read.
        ShadowLooper.idleMainLooper();

        assertEquals(31.23, answer.get().getLatitude(), 1e-9);
        assertEquals(121.47, answer.get().getLongitude(), 1e-9);
        // The key is latitude, longitude and the fix time in seconds, joined by underscores:
        // 1700000000000 ms becomes 1700000000.
        assertEquals("31.23_121.47_1700000000", LocationManager2.getInstance().getLocationKey());
    }

    @Test
    public void comingToTheForegroundPollsForTheDeviceLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(22.54);
        device.setLongitude(114.06);
        device.setTime(1700000600000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        LocationManager2.getInstance().startLocationUpdates(1);

        Robolectric.buildActivity(Activity.class).setup();

        // The condition given to LocalApi.idleUntil holds only once the kept key matches this fix:
        // 22.54_114.06, with 1700000600000 ms as 1700000600 seconds.
        LocalApi.idleUntil(() -> "22.54_114.06_1700000600".equals(LocationManager2.getInstance().getLocationKey()));
    }
}
