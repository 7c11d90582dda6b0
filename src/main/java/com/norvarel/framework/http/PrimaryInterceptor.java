package com.norvarel.framework.http;

import com.norvarel.framework.http.interceptor.HttpsUpgradeInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * First engine interceptor: plain-HTTP requests to the hosts listed for upgrade go out as HTTPS.
 */
public class PrimaryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return HttpsUpgradeInterceptor.getInstance().intercept(chain);
    }
}
