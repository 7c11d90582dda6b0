// Stand-in for the Aliyun HTTPDNS SDK: the resolver service.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    void setPreResolveHosts(ArrayList<String> hosts);

    void setDegradationFilter(DegradationFilter filter);

    void setLogEnabled(boolean enabled);

    String getIpByHostAsync(String host);
}
