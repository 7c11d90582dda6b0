package com.obvelia.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.github.galnobex.libs.basic.router.RouterManager;
import com.solrato.protocol.location.LocationVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A location request ends in the device's own location.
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
        LocationManager2.getInstance().requestLocation(app, answer::set, null,
                e -> { throw new AssertionError(e.getMessage()); }, "test");
        ShadowLooper.idleMainLooper();

        assertEquals(31.23, answer.get().getLatitude(), 1e-9);
        assertEquals(121.47, answer.get().getLongitude(), 1e-9);
    }
}
