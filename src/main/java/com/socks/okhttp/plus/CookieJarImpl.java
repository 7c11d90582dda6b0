/*
 * Cookies are filed under the host of the response that set them. Loading, though, scans every
 * host's list and lets Cookie.matches decide, so a domain cookie saved from one host also goes to
 * other hosts it covers. Both methods lock the jar, as OkHttp calls them from its own threads.
 */
package com.socks.okhttp.plus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies servers set for the life of the process, per host; a new cookie replaces one
 * of the same name, domain and path, and expired cookies are dropped.
 */
class CookieJarImpl implements CookieJar {

    private final Map<String, List<Cookie>> store = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = store.get(url.host());
        if (kept == null) {
            kept = new ArrayList<>();
            store.put(url.host(), kept);
        }
        for (Cookie cookie : cookies) {
            // Each kept cookie with the same name, domain and path is removed before the new one
            // is added, so saving sid for example.com at / twice leaves one.
            Iterator<Cookie> iterator = kept.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            kept.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (List<Cookie> cookies : store.values()) {
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                // Expired cookies leave the store only here, during a load, whichever host is
                // being requested.
                if (cookie.expiresAt() < now) {
                    iterator.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
