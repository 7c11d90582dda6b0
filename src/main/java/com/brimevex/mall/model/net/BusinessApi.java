/*
 * Supplies a single BusinessApi and its BusinessService, held in a nested holder class that the
 * JVM initializes once, on the first call to either static getter. baseUrl asks
 * HostConfig.resolveApiUrl, which also rewrites HostConfig.apiBaseUrl.
 */
package com.brimevex.mall.model.net;

import com.solrato.base.net.request.BaseNetTask;
import com.brimevex.mall.util.HostConfig;

public class BusinessApi extends BaseNetTask<BusinessService> {

    @Override
    public String baseUrl() {
        return HostConfig.resolveApiUrl();
    }

    @Override
    public Class<BusinessService> serviceClass() {
        return BusinessService.class;
    }

    private static final class SingletonHolder {
        static final BusinessApi API = new BusinessApi();
        static final BusinessService SERVICE = API.getService();
    }

    private BusinessApi() {
    }

    public static BusinessService service() {
        return SingletonHolder.SERVICE;
    }

    public static BusinessApi getInstance() {
        return SingletonHolder.API;
    }
}
