/*
 * Collects static helpers the HTTP engine shares: posting to the main thread, reading and closing
 * streams, DNS through a custom resolver, and building the parameter list, its signature and form
 * fields. mergeParams, buildSignString and toFormParams work on the same NameValuePair lists, and
 * buildSignString depends on md5.
 */
package com.norvarel.framework.http.napi.util;

import android.os.Handler;
import android.os.Looper;

import com.norvarel.framework.core.utils.ParamUtils;
import com.norvarel.framework.http.napi.HostResolver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Dns;

/**
 * Helpers of the HTTP engine: main-thread hand-off, closing, parameter merging and signing.
 */
public final class HttpUtils {

    /**
     * Bound to the main looper, so posted work runs on the main thread whichever thread posts it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpUtils() {
    }

    /**
     * Whether callbacks can run right here, i.e. the caller is on the main thread.
     */
    public static boolean isMainThread(Object callbackOwner) {
        // The argument is not looked at; only the calling thread's looper is compared with the
        // main one.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postToMain(Runnable runnable) {
        if (runnable != null) {
            // Always posts, even from the main thread, so the runnable runs later rather than
            // inline.
            MAIN.post(runnable);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // closing is best effort
        }
    }

    public static byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream yields an empty array rather than an exception.
        if (inputStream == null) {
            return out.toByteArray();
        }
        byte[] buffer = new byte[8 * 1024];
        int read;
        // Reads in 8 KB chunks until end of stream; the stream is left open for the caller to
        // close.
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * The resolver as OkHttp's Dns; names it can not resolve go to the system resolver.
     */
    public static Dns toDns(final HostResolver resolver) {
        return new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                // A null resolver, or one returning null or no addresses, falls through to the
                // system lookup below.
                String[] ips = resolver == null ? null : resolver.lookup(hostname);
                if (ips != null && ips.length > 0) {
                    List<InetAddress> addresses = new ArrayList<>();
                    for (String ip : ips) {
                        try {
                            addresses.add(InetAddress.getByName(ip));
                        } catch (UnknownHostException ignored) {
                            // a malformed address is skipped
                        }
                    }
                    // If every address string failed to parse, the system resolver is asked
                    // instead of returning an empty list.
                    if (!addresses.isEmpty()) {
                        return addresses;
                    }
                }
                return Dns.SYSTEM.lookup(hostname);
            }
        };
    }

    /**
     * Parameters sent with every request; the engine adds none of its own.
     */
    public static List<ParamUtils.NameValuePair> basicParams() {
        return new ArrayList<>();
    }

    /**
     * params followed by the basic params whose names params does not have; a new list.
     */
    public static List<ParamUtils.NameValuePair> mergeParams(List<ParamUtils.NameValuePair> params,
                                                             List<ParamUtils.NameValuePair> basic) {
        List<ParamUtils.NameValuePair> merged = new ArrayList<>();
        // Holds the names from params, so a basic pair is dropped when params already has its
        // name; e.g. params [a=1] and basic [a=9, b=2] give [a=1, b=2].
        Set<String> names = new HashSet<>();
        if (params != null) {
            for (ParamUtils.NameValuePair pair : params) {
                if (pair != null) {
                    // Duplicate names within params are all kept; null pairs are skipped.
                    merged.add(pair);
                    names.add(pair.getName());
                }
            }
        }
        if (basic != null) {
            for (ParamUtils.NameValuePair pair : basic) {
                if (pair != null && !names.contains(pair.getName())) {
                    merged.add(pair);
                }
            }
        }
        return merged;
    }

    /**
     * MD5 (lower-case hex) of "name=value" pairs sorted by name and joined with "&"; "" for no
     * parameters.
     */
    public static String buildSignString(List<ParamUtils.NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<ParamUtils.NameValuePair> sorted = new ArrayList<>(params);
        // Sorts a copy, so the caller's list order is untouched; pairs order by name, then value.
        Collections.sort(sorted);
        StringBuilder text = new StringBuilder();
        for (ParamUtils.NameValuePair pair : sorted) {
            if (text.length() > 0) {
                text.append('&');
            }
            // E.g. [b=2, a=1] becomes "a=1&b=2" before hashing; names and values go in raw, with
            // no URL encoding.
            text.append(pair.getName()).append('=').append(pair.getValue());
        }
        return md5(text.toString());
    }

    public static Map<String, String> toFormParams(List<ParamUtils.NameValuePair> params) {
        Map<String, String> form = new LinkedHashMap<>();
        if (params != null) {
            for (ParamUtils.NameValuePair pair : params) {
                if (pair != null) {
                    // A later pair with the same name overwrites the earlier value, while the key
                    // keeps its first position in the LinkedHashMap.
                    form.put(pair.getName(), pair.getValue());
                }
            }
        }
        return form;
    }

    public static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masks to 0..255 and pads values below 0x10 with a leading zero, so each byte
                // gives two hex digits; e.g. 0x0a becomes "0a".
                int v = b & 0xff;
                if (v < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(v));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
