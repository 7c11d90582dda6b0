// Stand-in for the Aliyun HTTPDNS SDK: decides when a host falls back to system DNS.
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}
