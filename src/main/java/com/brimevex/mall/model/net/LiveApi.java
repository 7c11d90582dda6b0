package com.brimevex.mall.model.net;

import com.solrato.base.net.request.BaseNetTask;
import com.brimevex.mall.util.HostConfig;

public class LiveApi extends BaseNetTask<LiveService> {

    @Override
    public String baseUrl() {
        return HostConfig.resolveApiUrl();
    }

    @Override
    public Class<LiveService> serviceClass() {
        return LiveService.class;
    }

    private static final class SingletonHolder {
        static final LiveApi API = new LiveApi();
        static final LiveService SERVICE = API.getService();
    }

    private LiveApi() {
    }

    public static LiveService service() {
        return SingletonHolder.SERVICE;
    }
}
