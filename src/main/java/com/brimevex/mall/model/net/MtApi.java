/*
 * Lazily creates one MtApi and the MtApiService from its getService when service or getInstance is
 * first called. The private constructor leaves the holder as the only creator, and the API host
 * comes from HostConfig.resolveApiUrl.
 */
package com.brimevex.mall.model.net;

import com.solrato.base.net.request.BaseNetTask;
import com.brimevex.mall.util.HostConfig;

public class MtApi extends BaseNetTask<MtApiService> {

    @Override
    public String baseUrl() {
        return HostConfig.resolveApiUrl();
    }

    @Override
    public Class<MtApiService> serviceClass() {
        return MtApiService.class;
    }

    private static final class SingletonHolder {
        static final MtApi API = new MtApi();
        static final MtApiService SERVICE = API.getService();
    }

    private MtApi() {
    }

    public static MtApiService service() {
        return SingletonHolder.SERVICE;
    }

    public static MtApi getInstance() {
        return SingletonHolder.API;
    }
}
