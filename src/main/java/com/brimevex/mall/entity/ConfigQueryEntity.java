/*
 * Snapshots device, app, user and environment details into a serializable request object. Every
 * field is filled by its initializer when an instance is created, so each new instance reads the
 * current values and an existing one never changes on its own. Several initializers read
 * MainApp.getContext().
 */
package com.brimevex.mall.entity;

import android.os.Build;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.open.a.IdentifierReader;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.AppVersionUtils;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.DeviceInfoUtils;
import com.manager.FeatureManager;
import com.obvelia.location.LocationManager2;

import java.io.Serializable;

public class ConfigQueryEntity implements Serializable {
    public String imei = DeviceInfoUtils.getDeviceId();
    public String oaid = IdentifierReader.getInstance().getOaid();
    public String sdk_tk = InnoMain.loadInfo(MainApp.getContext());
    /**
     * os_version and device_system come from JVM system properties and can be null when a property
     * is missing.
     */
    public String os_version = System.getProperty("os.version");
    public int os_version_level = Build.VERSION.SDK_INT;
    public String brand_name = DeviceInfoUtils.getBrand();
    public String device_name = DeviceInfoUtils.getModel();
    public String device_system = System.getProperty("os.arch");
    public String network = NetworkUtils2.getNetworkName(MainApp.getContext());
    public String location = LocationManager2.getInstance().getLocationKey();
    public String app_version = AppVersionUtils.getVersionName();
    public int app_version_number = AppVersionUtils.getVersionCode();
    public String app_source = ChannelInfo.getChannel();
    public String uid = LoginAndRefreshTokenModel.getInstance().getUid_h();
    public int platform = 50;
    /**
     * 1 means the dev environment and 0 any other.
     */
    public int environment = EnvironmentManager.isDevEnvironment() ? 1 : 0;
    public String user_tag = FeatureManager.getInstance().getFeatureString();
}
