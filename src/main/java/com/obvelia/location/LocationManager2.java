/*
 * Shared entry point for location that delegates every call to the LocationService the router
 * returns under the name LOCATION_CORE. It holds one LocationOptions object, which
 * startLocationUpdates sets up with an interval and registers as the service's listener.
 * requestLocation first asks for the coarse location permission and makes the service's request
 * only inside the action handed to the permission helper.
 */
package com.obvelia.location;

import android.Manifest;
import android.content.Context;

import com.github.galnobex.libs.basic.net.error.ApiError;
import com.github.galnobex.libs.basic.router.RouterManager;
import com.solrato.protocol.location.LocationOptions;
import com.solrato.protocol.location.LocationService;
import com.solrato.protocol.location.LocationVO;
import com.brimevex.mall.permission.PermissionHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public class LocationManager2 {
    /**
     * One options instance reused across calls, so each startLocationUpdates call changes its
     * interval before registering it again.
     */
    private final LocationOptions locationCore = new LocationOptions();

    public static LocationManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Non-positive intervals are ignored.
     */
    public void startLocationUpdates(long requestUpdateTime) {
        if (requestUpdateTime <= 0) {
            return;
        }
        if (locationCore != null) {
            locationCore.setRequestUpdateTime(requestUpdateTime);
            RouterManager.getInstance().getService("LOCATION_CORE", LocationService.class)
                    .setLocationListener(locationCore);
        }
    }

    public LocationVO getLocation() {
        return RouterManager.getInstance().getService("LOCATION_CORE", LocationService.class).getLocation();
    }

    /**
     * Joins latitude, longitude and the fix time in whole seconds; for example, a time of
     * 1700000123 ms yields a key ending in _1700000. Returns an empty string when no location is
     * known.
     */
    public String getLocationKey() {
        LocationVO location = getLocation();
        if (location == null) {
            return "";
        }
        return location.getLatitude() +
                "_" +
                location.getLongitude() +
                "_" +
                location.getTime() / 1000;
    }

    /**
     * afterPermissionGranted is passed both to PermissionHelper and to the service's own request.
     */
    public void requestLocation(@NotNull Context context,
                                @NonNull Consumer<LocationVO> success,
                                Action afterPermissionGranted,
                                Consumer<ApiError> error,
                                String statisPageEn) {
        PermissionHelper.requestPermissions(context, new Action() {
            @Override
            public void run() throws Exception {
                RouterManager.getInstance().getService("LOCATION_CORE", LocationService.class)
                        .requestLocation(context, success, afterPermissionGranted, error, statisPageEn);
            }
        }, afterPermissionGranted, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches SingletonHolder, and JVM
     * class initialization makes that happen only once.
     */
    private static class SingletonHolder {

        private static final LocationManager2 INSTANCE = new LocationManager2();
    }
}
