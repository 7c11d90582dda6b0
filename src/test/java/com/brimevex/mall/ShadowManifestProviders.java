package com.brimevex.mall;

import android.app.Application;
import android.app.Instrumentation;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host's part of starting the app's process. A device creates the manifest's content providers
 * before Application.onCreate (lifecycle's ProcessLifecycleOwnerInitializer starts the app-wide
 * lifecycle there); Robolectric creates a provider only when it is first asked for. This creates
 * them where a device does. Robolectric runs every test in one process, so the process-wide state
 * of the libraries behind them (lifecycle's app-wide lifecycle, AndPermission's cached file paths)
 * is first set back to a new process's, as are the double-tap guards that take no click until
 * their window ends (ButterKnife's, re-armed by a main-looper task that a test's end may drop, and
 * the app's ClickThrottle); the app-wide observers that the app's singletons (which
 * outlive a test) registered stay, joining the new lifecycle without being told of the last test's
 * end. Registered for every test in robolectric.properties.
 */
@Implements(Instrumentation.class)
public class ShadowManifestProviders extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application app) throws Exception {
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        map.setAccessible(true);
        List<LifecycleObserver> observers = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) map.get(registry)) {
            observers.add(entry.getKey());
        }
        for (LifecycleObserver observer : observers) {
            registry.removeObserver(observer);
        }
        Field initialized = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        Object[][] fresh = {{"mStartedCounter", 0}, {"mResumedCounter", 0}, {"mPauseSent", true}, {"mStopSent", true}};
        for (Object[] value : fresh) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(ProcessLifecycleOwner.get(), value[1]);
        }
        Field paths = Class.forName("com.yanzhenjie.permission.FileProvider").getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        Field lastClick = Class.forName("com.solrato.base.utils.ClickThrottle").getDeclaredField("lastCallTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            ContentProvider provider = (ContentProvider) app.getClassLoader().loadClass(info.name).newInstance();
            provider.attachInfo(app, info);
            for (String authority : info.authority.split(";")) {
                ShadowContentResolver.registerProviderInternal(authority, provider);
            }
        }
        for (LifecycleObserver observer : observers) {
            registry.addObserver(observer);
        }
        app.onCreate();
    }
}
