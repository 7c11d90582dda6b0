/*
 * Uses the same lazy-holder singleton as the other API classes, typed for ConfigService. The
 * holder builds the ConfigApi and asks it for its service once, and baseUrl resolves the host
 * through HostConfig on each call.
 */
package com.brimevex.mall.model.net;

import com.solrato.base.net.request.BaseNetTask;
import com.brimevex.mall.util.HostConfig;

public class ConfigApi extends BaseNetTask<ConfigService> {

    @Override
    public String baseUrl() {
        return HostConfig.resolveApiUrl();
    }

    @Override
    public Class<ConfigService> serviceClass() {
        return ConfigService.class;
    }

    private static final class SingletonHolder {
        static final ConfigApi API = new ConfigApi();
        static final ConfigService SERVICE = API.getService();
    }

    private ConfigApi() {
    }

    public static ConfigService service() {
        return SingletonHolder.SERVICE;
    }

    public static ConfigApi getInstance() {
        return SingletonHolder.API;
    }
}
