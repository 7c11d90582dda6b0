package com.github.galnobex.libs.basic.router;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.report.PageReporter;
import com.solrato.base.router.PageRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds module services by type name ("UBT-Report", "LOCATION_CORE", "SHAKE-SUPPORT",
 * "DYNAMIC_RESOURCES", ...). init hands it the RouterServiceBuilder (the Application); each
 * service is built once, inited with the Application and kept. Page routes go through PageRouter.
 */
public class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();

    private final Map<String, RouterService> services = new HashMap<>();
    private RouterServiceBuilder builder;

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    /**
     * The application context, when it is a RouterServiceBuilder, becomes the service source.
     */
    public void init(Context context) {
        if (context instanceof RouterServiceBuilder) {
            setBuilder((RouterServiceBuilder) context);
        } else if (context != null && context.getApplicationContext() instanceof RouterServiceBuilder) {
            setBuilder((RouterServiceBuilder) context.getApplicationContext());
        }
    }

    private synchronized void setBuilder(RouterServiceBuilder builder) {
        this.builder = builder;
        services.clear();
    }

    /**
     * The service for the type, or null when the type is unknown or init has not run.
     */
    public synchronized RouterService getService(String templateType) {
        if (TextUtils.isEmpty(templateType)) {
            return null;
        }
        RouterService service = services.get(templateType);
        if (service == null && builder != null) {
            service = builder.getService(templateType);
            if (service != null) {
                services.put(templateType, service);
                service.init((Context) builder);
            }
        }
        return service;
    }

    /**
     * The service for the type as clz, or null when there is none or it is of another type.
     */
    public <T> T getService(String templateType, Class<T> clz) {
        RouterService service = getService(templateType);
        return clz.isInstance(service) ? clz.cast(service) : null;
    }

    public RouterService getProtocol(String templateType) {
        return getService(templateType);
    }

    public Postcard buildRoute(String path, PageReporter pageReporter) {
        return PageRouter.getInstance().buildRoute(path, pageReporter);
    }
}
