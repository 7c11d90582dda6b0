/*
 * Holds one UserApi and its UserService in a holder class initialized on first use of either
 * getter. UserService declares no methods, so the service object has no request methods of its
 * own.
 */
package com.brimevex.mall.model.net;

import com.solrato.base.net.request.BaseNetTask;
import com.brimevex.mall.util.HostConfig;

public class UserApi extends BaseNetTask<UserService> {

    @Override
    public String baseUrl() {
        return HostConfig.resolveApiUrl();
    }

    @Override
    public Class<UserService> serviceClass() {
        return UserService.class;
    }

    private static final class SingletonHolder {
        static final UserApi API = new UserApi();
        static final UserService SERVICE = API.getService();
    }

    private UserApi() {
    }

    public static UserService service() {
        return SingletonHolder.SERVICE;
    }

    public static UserApi getInstance() {
        return SingletonHolder.API;
    }
}
