// Stand-in for the Aliyun HTTPDNS SDK: no HTTPDNS server is reachable, so no host is ever
// resolved and callers fall back to system DNS.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.ArrayList;

public class HttpDns {

    public static HttpDnsService getService(Context context, String accountId) {
        return new HttpDnsService() {
            @Override
            public void setPreResolveHosts(ArrayList<String> hosts) {
            }

            @Override
            public void setDegradationFilter(DegradationFilter filter) {
            }

            @Override
            public void setLogEnabled(boolean enabled) {
            }

            /**
             * Null: no answer, the caller uses system DNS.
             */
            @Override
            public String getIpByHostAsync(String host) {
                return null;
            }
        };
    }
}
