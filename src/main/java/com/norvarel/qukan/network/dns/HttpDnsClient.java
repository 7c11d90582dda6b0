/*
 * Resolves host names through the solrato HttpDnsManager and, while caching is on, keeps a map
 * from each host to its first IP. lookupIp answers from the map only when both caching and
 * expired-IP reuse are on, then refreshes that host on a daemon thread. Otherwise it resolves on
 * the calling thread. setPreResolveHosts runs lookups for its hosts on a background thread. The
 * settings are volatile fields that each call reads afresh.
 */
package com.norvarel.qukan.network.dns;

import android.util.Log;

import com.solrato.base.dns.HttpDnsManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves hosts through the app's HTTP DNS resolver (solrato HttpDnsManager), keeping the
 * answers when caching is on. Pre-resolve hosts are looked up in the background.
 */
public class HttpDnsClient {

    private static final String TAG = "HttpDnsClient";

    private final String accountId;
    /**
     * Holds only the latest first address per host. Entries do not expire here and are removed
     * only when caching is turned off.
     */
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * Hosts with a refresh thread running. Being a concurrent set, add doubles as a claim on the
     * host.
     */
    private final Set<String> refreshing = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private volatile boolean logEnabled;
    private volatile boolean cachedIPEnabled;
    private volatile boolean preResolveAfterNetworkChanged;
    private volatile List<String> preResolveHosts = new ArrayList<>();
    private volatile int timeoutMillis = 2000;
    private volatile boolean expiredIPEnabled;
    private volatile boolean httpsRequestEnabled;

    HttpDnsClient(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The first IP of the host, or null when it can not be resolved.
     */
    public String lookupIp(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        // A cached answer is returned only when both flags are on. With caching alone, every call
        // still resolves and just updates the map.
        if (cachedIPEnabled && expiredIPEnabled) {
            String cached = cache.get(host);
            if (cached != null) {
                // The IP returned here may be stale. The refresh updates the map for later calls.
                refreshInBackground(host);
                return cached;
            }
        }
        // Every exception, UnknownHostException included, ends in null, so callers cannot tell a
        // failure apart from a host with no address.
        try {
            String ip = resolve(host);
            if (ip != null && logEnabled) {
                Log.d(TAG, "[" + accountId + "] " + host + " -> " + ip);
            }
            return ip;
        } catch (Exception e) {
            if (logEnabled) {
                Log.w(TAG, "lookup failed for " + host, e);
            }
        }
        return null;
    }

    /** The first address that the lookup gives, cached when caching is on; null when none. */
    private String resolve(String host) throws UnknownHostException {
        List<InetAddress> addresses = HttpDnsManager.getInstance().lookup(host);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        String ip = addresses.get(0).getHostAddress();
        if (cachedIPEnabled && ip != null) {
            cache.put(host, ip);
        }
        return ip;
    }

    private void refreshInBackground(final String host) {
        // add returns false when the host is already being refreshed, so at most one refresh
        // thread runs per host.
        if (!refreshing.add(host)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    resolve(host);
                } catch (Exception e) {
                    if (logEnabled) {
                        Log.w(TAG, "refresh failed for " + host, e);
                    }
                } finally {
                    // Removing the host in finally lets a later cache hit start a new refresh even
                    // when this one failed.
                    refreshing.remove(host);
                }
            }
        }, "httpdns-refresh");
        // As a daemon, the thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setCachedIPEnabled(boolean cachedIPEnabled) {
        this.cachedIPEnabled = cachedIPEnabled;
        // Clearing the map on disable means re-enabling starts empty.
        if (!cachedIPEnabled) {
            cache.clear();
        }
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
        this.preResolveAfterNetworkChanged = enabled;
    }

    public boolean isPreResolveAfterNetworkChanged() {
        return preResolveAfterNetworkChanged;
    }

    public void setPreResolveHosts(final List<String> hosts) {
        // The list is copied so later changes by the caller have no effect. Null becomes an empty
        // list, and the thread still starts but does nothing.
        this.preResolveHosts = hosts == null ? new ArrayList<String>() : new ArrayList<>(hosts);
        final List<String> toResolve = this.preResolveHosts;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each host goes through lookupIp, so a result is cached only if caching is on
                // when that lookup runs. Another call starts a new thread while earlier ones may
                // still be running.
                for (String host : toResolve) {
                    lookupIp(host);
                }
            }
        }, "httpdns-preresolve");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Every IP of the host (none when it can not be resolved).
     */
    public String[] lookupIps(String host) {
        // lookupIps skips the cache and never stores what it finds. A failure or a null lookup
        // result gives an empty array.
        if (host == null || host.isEmpty()) {
            return new String[0];
        }
        try {
            List<InetAddress> addresses = HttpDnsManager.getInstance().lookup(host);
            List<String> ips = new ArrayList<>();
            if (addresses != null) {
                for (InetAddress address : addresses) {
                    ips.add(address.getHostAddress());
                }
            }
            return ips.toArray(new String[0]);
        } catch (Exception e) {
            return new String[0];
        }
    }

    public void setTimeoutInterval(int interval) {
        this.timeoutMillis = interval;
    }

    public int getTimeoutInterval() {
        return timeoutMillis;
    }

    public void setExpiredIPEnabled(boolean expiredIPEnabled) {
        this.expiredIPEnabled = expiredIPEnabled;
    }

    public boolean isExpiredIPEnabled() {
        return expiredIPEnabled;
    }

    public void setHTTPSRequestEnabled(boolean httpsRequestEnabled) {
        this.httpsRequestEnabled = httpsRequestEnabled;
    }

    public boolean isHTTPSRequestEnabled() {
        return httpsRequestEnabled;
    }
}
