package com.solrato.base.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.github.galnobex.libs.utils.app.AppInitializer;
import com.manager.SwitchConfigManager;
import com.solrato.base.config.EnvironmentManager;
import com.brimevex.mall.utils.AppLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import org.jetbrains.annotations.NotNull;

/**
 * describe： http dns解析服务，域名映射IP解析
 */

public class HttpDnsManager implements Dns {

    private HttpDnsService httpDnsService = null;

    /**
     * 域名映射表
     */
    private ArrayMap<String, String> hostCache = new ArrayMap<>();

    /**
     * 网络监听注册成功后开启解析
     */
    private boolean enabled = false;

    private static class HttpDnsHolder {
        static HttpDnsManager INSTANCE = new HttpDnsManager();
    }

    public static HttpDnsManager getInstance() {
        return HttpDnsHolder.INSTANCE;
    }

    /**
     * Synchronized, and returns early once the service exists, so repeated calls reuse one service
     * and one network listener.
     */
    public synchronized HttpDnsManager initialize() {
        if (this.httpDnsService != null) {
            return this;
        }

        Context context = AppInitializer.getInstance().getContext();
        this.httpDnsService = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");

        // The keys of hostCache are the only hosts ever resolved through HTTP DNS. An empty value
        // means not yet resolved.
        this.loadPreResolveHosts();
        this.httpDnsService.setPreResolveHosts(new ArrayList<>(hostCache.keySet()));
        DegradationFilter degradationFilter = new DegradationFilter() {

            @Override
            public boolean shouldDegradeHttpDNS(String hostName) {
                boolean bProxy = isProxyConfigured();
                AppLogger.info("HttpDNSManager", "==> DNS命中降级Filter条件["+hostName+","+bProxy+"]");
                // HTTP DNS is skipped when the host is empty or a proxy is configured.
                return TextUtils.isEmpty(hostName)||bProxy;
            }
        };
        httpDnsService.setDegradationFilter(degradationFilter);
        httpDnsService.setLogEnabled(true);

        // Registration sets enabled. Until then every lookup goes to system DNS.
        registerNetworkListener();

        return this;
    }

    @NotNull
    @Override
    public List<InetAddress> lookup(@NotNull String hostname) throws UnknownHostException {
        // Only listed hosts use HTTP DNS. Any other host, or one still unresolved after the query,
        // goes to Dns.SYSTEM.
        if (this.shouldUseHttpDns(hostname)) {
            String realHost = hostCache.get(hostname);
            if (TextUtils.isEmpty(realHost)) {
                // The async call may return empty. Nothing is cached then, so the next lookup asks
                // again.
                realHost = this.httpDnsService.getIpByHostAsync(hostname);
                if (!TextUtils.isEmpty(realHost)) {
                    this.hostCache.put(hostname, realHost);
                    AppLogger.info("HttpDNSManager", "==> http dns域名成功解析["+hostname + " to " + realHost+"]");
                } else {
                    AppLogger.warn("HttpDNSManager", "==> http dns域名解析失败["+hostname + " to " + realHost+"]");
                }
            } else {
                AppLogger.warn("HttpDNSManager", "==> http dns域名解析命中缓存策略["+hostname + " to " + realHost+","+hostCache.toString()+"]");
            }

            if (!TextUtils.isEmpty(realHost)) {//resolve ip
                List<InetAddress> lookup = Arrays.asList(InetAddress.getAllByName(realHost));
                AppLogger.info("HttpDNSManager", "==> 有效DNS域名转换:["+hostname + " to " + realHost +" to "+ lookup+" ]");
                return lookup;
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    private boolean shouldUseHttpDns(@NonNull String key) {
        if (!this.isHttpDnsEnabled()) {
            AppLogger.info("HttpDNSManager", "==> http dns 未命中实验，功能关闭");
            return false;
        } else if (this.hostCache == null || this.hostCache.isEmpty() || !this.enabled) {
            return false;
        } else {
            return this.hostCache.containsKey(key);
        }
    }

    private boolean isHttpDnsEnabled() {
        Boolean loadState = SwitchConfigManager.getInstance().getExtra("http_dns_config", "android_is_open", Boolean.class);
        // A missing switch value counts as off.
        return loadState != null && loadState;
    }

    /**
     * Resets every host to empty, dropping resolved IPs so later lookups query again. Test builds
     * add two test hosts.
     */
    private void loadPreResolveHosts() {
        if (!this.hostCache.isEmpty()) {
            this.hostCache.clear();
        }

        this.hostCache.put("api.shop.example", "");
        if (EnvironmentManager.isMtTestBuild()) {
            hostCache.put("sx.api.shop.example", "");
            hostCache.put("dev.api.shop.example", "");
        }
    }

    /**
     * 更新预解析的域名列表
     * 收到网络连接状态切换消息时调用
     */
    public void refreshCache() {
        this.loadPreResolveHosts();
        AppLogger.info("HttpDNSManager", "==> DNS缓存更新策略，命中网络状态变更");
    }

    private boolean isProxyConfigured() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        int port = -1;
        // A missing or non-numeric port stays -1. For example, "8888" with a host set counts as a
        // proxy, but "abc" does not.
        if (proxyPort != null && !TextUtils.isEmpty(proxyPort)) {
            try {
                port = Integer.parseInt(proxyPort);
            } catch (NumberFormatException nfe) {
                port = -1;
            }
        }
        return proxyHost != null && port != -1;
    }

    private void registerNetworkListener() {
        Context context = AppInitializer.getInstance().getContext();
        // Without a context or ConnectivityManager, enabled stays false and HTTP DNS stays off.
        if (context == null) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        connectivityManager.registerNetworkCallback(builder.build(), new NetworkChangeCallback());
        enabled = true;
    }

}
