/*
 * Wraps an HTTPDNS client behind IHttpDnsApi as a lazily created singleton built from the
 * application context. Each method forwards to the client, doing nothing or returning null when
 * the client is null. Host pre-resolution lists accumulate across calls.
 */
package com.norvarel.qukan.httpdns;

import android.content.Context;

import com.norvarel.qukan.network.dns.HttpDnsClient;
import com.norvarel.qukan.network.dns.HttpDnsFactory;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsManager implements IHttpDnsApi {

    private List<String> preResolveHosts = new ArrayList<>();
    private static final Object lock = new Object();
    private static HttpDnsManager instance;
    private final HttpDnsClient apiClient;

    private HttpDnsManager(Context context) {
        apiClient = HttpDnsFactory.getService(context, "YOUR_ACCOUNT_ID", "YOUR_SECRET_KEY");
    }

    private HttpDnsClient getApiClient() {
        return apiClient;
    }

    /**
     * Creates the instance with double-checked locking on a static lock. Only the context from the
     * first call is used, later ones are ignored, and its application context is kept so that no
     * activity is held.
     */
    public static HttpDnsManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance != null) {
                return instance;
            }
            instance = new HttpDnsManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public String lookupIp(String host) {
        HttpDnsClient aliClient = getApiClient();
        if (aliClient == null) {
            return null;
        }
        return aliClient.lookupIp(host);
    }

    @Override
    public void setLogEnabled(boolean logEnabled) {
        HttpDnsClient aliClient = getApiClient();
        if (aliClient != null) {
            aliClient.setLogEnabled(logEnabled);
        }
    }

    /**
     * 设置缓存生效（始终开启，忽略参数）
     */
    @Override
    public void setCachedIPEnabled(boolean cachedIPEnabled) {
        // The argument is ignored; caching of resolved IPs is always switched on.
        HttpDnsClient aliClient = getApiClient();
        if (aliClient != null) {
            aliClient.setCachedIPEnabled(true);
        }
    }

    /**
     * 设置网络环境切换之后预解析是否生效
     */
    @Override
    public void setPreResolveAfterNetworkChanged(boolean url) {
        HttpDnsClient aliClient = getApiClient();
        if (aliClient != null) {
            aliClient.setPreResolveAfterNetworkChanged(url);
        }
    }

    /**
     * 传入开启缓存刷新的域名列表
     */
    @Override
    public void setPreResolveHosts(List<String> hosts) {
        // A null or empty list changes nothing.
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        HttpDnsClient aliClient = getApiClient();
        if (aliClient != null) {
            // Hosts add up across calls: after [a] and then [b], the client receives [a, b], with
            // duplicates kept. The stored list changes only when a client exists.
            ArrayList<String> temp = new ArrayList<>(preResolveHosts);
            temp.addAll(hosts);
            aliClient.setPreResolveHosts(temp);
            preResolveHosts = temp;
        }
    }

    /*
     * 等待域名解析结束时间.
     */
    @Override
    public void setTimeoutInterval(int interval) {
        HttpDnsClient aliClient = getApiClient();
        if (aliClient != null) {
            aliClient.setTimeoutInterval(interval);
        }
    }

    @Override
    public String[] lookupIps(String url) {
        HttpDnsClient aliClient = getApiClient();
        if (aliClient == null) {
            return null;
        }
        // Returns whatever the client returns for the host, or null when there is no client.
        return aliClient.lookupIps(url);
    }

    @Override
    public void setExpiredIPEnabled(boolean expiredIPEnabled) {
        HttpDnsClient aliClient = getApiClient();
        if (aliClient != null) {
            aliClient.setExpiredIPEnabled(expiredIPEnabled);
        }

    }

    @Override
    public void setHTTPSRequestEnabled(boolean httpsRequestEnabled) {
        HttpDnsClient aliClient = getApiClient();
        if (aliClient != null) {
            aliClient.setHTTPSRequestEnabled(httpsRequestEnabled);
        }
    }
}
