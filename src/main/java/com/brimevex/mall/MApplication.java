/*
 * Application class that prepares MMKV storage while the base context is attached. In onCreate it
 * starts a timing session, sets the app key, and initializes the environment and router, all
 * before super.onCreate; DoraemonKit is installed afterwards. DoraemonKit's web door is wired to
 * openWebDoor, which opens the given URL through Router2. The class also acts as a lookup point:
 * getManager and getService map fixed string keys to manager and service objects and return null
 * for any other key.
 */
package com.brimevex.mall;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.github.galnobex.libs.basic.router.RouterManager;
import com.github.galnobex.libs.basic.router.RouterService;
import com.github.galnobex.libs.basic.router.RouterServiceBuilder;
import com.github.galnobex.libs.utils.app.AppInitializer;
import com.brimevex.mall.app.AppConfig;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.manager.FloatIconManager;
import com.brimevex.mall.env.EnvListener;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.skin.SkinManager;
import com.brimevex.mall.skin.UpdateManager;
import com.brimevex.mall.tracker.TimeTracker;
import com.solrato.core.location.LocationProtocolImpl;
import com.solrato.core.ubt.impl.UBTBasicProtocolImpl;
import com.solrato.middle.dynamic.resource.DynamicResourceProtocolImpl;
import com.solrato.middleware.shake.common.ShakeCommon;
import com.tencent.mmkv.MMKV;

public class MApplication extends MainApp
        implements RouterServiceBuilder, ServiceLocator {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so MMKV is ready before any onCreate step, including
        // super.onCreate.
        initMmkv(base);
    }

    @Override
    public void onCreate() {
        TimeTracker.getInstance().newSession();
        // The app key, environment and router are all set up before super.onCreate runs.
        setAppKey();
        AppInitializer.getInstance()
                .init(this, false, "release", "", new EnvListener(this));
        RouterManager.getInstance().init(this);
        super.onCreate();
        DoraemonKit.install(this, null, "YOUR_DOKIT_PRODUCT_ID");
        DoraemonKit.setAwaysShowMainIcon(false);
        DoraemonKit.setWebDoorCallback(MApplication::openWebDoor);
    }

    private static void openWebDoor(Context context, String url) {
        Router2.forUrl(url).openUri();
    }

    private void setAppKey() {
        AppConfig.appKey = "YOUR_APP_KEY";
    }

    private void initMmkv(Context base) {
        final String path = base.getFilesDir().getAbsolutePath() + "/mmkv";
        // Storage lives in the files directory under "mmkv", and native libraries are loaded
        // through ReLinker via loadLibrary.
        MMKV.initialize(path, libName -> loadLibrary(base, libName));
    }

    private static void loadLibrary(Context base, String libName) {
        com.getkeepsafe.relinker.ReLinker.loadLibrary(base, libName);
    }

    @Override
    public <T> T getManager(Context context, String name) {
        // A null name throws NullPointerException from the String switch, and an unknown name
        // returns null. FloatIconManager is built anew on each call. The cast is unchecked, so
        // asking for the wrong T fails at the caller with ClassCastException.
        switch (name) {
            case "SKIN_MANAGER":
                return (T) SkinManager.getInstance();
            case "UPDATE_MANAGER":
                return (T) UpdateManager.getInstance();
            case "ACTIVITY_FLOAT_MANAGER":
                return (T) new FloatIconManager(context);
        }
        return null;
    }

    @Override
    public RouterService getService(String templateType) {
        // The isEmpty check keeps null out of the switch, so null and "" both return null instead
        // of throwing.
        if (!TextUtils.isEmpty(templateType)) {
            switch (templateType) {
                case "UBT-Report":
                    return UBTBasicProtocolImpl.getInstance();
                case "SHAKE-SUPPORT":
                    return ShakeCommon.getInstance();
                case "LOCATION_CORE":
                    return LocationProtocolImpl.getInstance();
                case "DYNAMIC_RESOURCES":
                    return DynamicResourceProtocolImpl.getInstance();
            }
        }
        return null;
    }
}
