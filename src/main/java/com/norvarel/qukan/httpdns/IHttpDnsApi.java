/*
 * Contract for resolving hosts over HTTP DNS. lookupIp gives one address and lookupIps gives all
 * of them. The setters switch logging, caching, reuse of expired answers and HTTPS requests, and
 * set the timeout and the hosts to resolve ahead of time.
 */
package com.norvarel.qukan.httpdns;

import java.util.List;

/**
 * HTTP DNS: the IP for a host, with caching and pre-resolving.
 */
public interface IHttpDnsApi {
    String lookupIp(String host);

    void setLogEnabled(boolean logEnabled);

    void setCachedIPEnabled(boolean cachedIPEnabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);

    void setPreResolveHosts(List<String> hosts);

    void setTimeoutInterval(int interval);

    String[] lookupIps(String host);

    void setExpiredIPEnabled(boolean expiredIPEnabled);

    void setHTTPSRequestEnabled(boolean httpsRequestEnabled);
}
