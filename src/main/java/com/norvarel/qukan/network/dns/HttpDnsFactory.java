/*
 * Keeps one HttpDnsClient per account id, created on the first request for that id and handed back
 * on each later one.
 */
package com.norvarel.qukan.network.dns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One HttpDnsClient per account.
 */
public final class HttpDnsFactory {

    private static final Map<String, HttpDnsClient> CLIENTS = new HashMap<>();

    private HttpDnsFactory() {
    }

    public static synchronized HttpDnsClient getService(Context context, String accountId, String secretKey) {
        // A null account id maps to the empty key, so it shares one client with an empty id.
        String key = accountId == null ? "" : accountId;
        HttpDnsClient client = CLIENTS.get(key);
        if (client == null) {
            client = new HttpDnsClient(key);
            CLIENTS.put(key, client);
        }
        return client;
    }
}
