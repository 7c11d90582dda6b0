package com.brimevex.mall.helper;

/**
 * The device id; see {@link DeviceIdHelper}.
 */
public class DeviceHelper {

    public static DeviceIdHelper getInstance() {
        return DeviceIdHelper.getInstance();
    }
}
