/*
 * Declares the behaviour-tracking service reached through the router. Callers initialise it with a
 * context alone, or with a business code, an environment name and options. They then set a page id
 * and common params and report events, page starts and ends, clicks, exposures, durations and
 * custom records, and can flush. The four default methods only forward to abstract members, so
 * implementers supply just the abstract ones.
 */
package com.solrato.protocol.ubt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.github.galnobex.libs.basic.router.RouterService;
import com.solrato.protocol.ubt.config.UBTOptions;

import java.util.Map;

public interface UbtTracker extends RouterService {

    void init(Context context);

    void init(@NonNull Context context, @NonNull String bizCode, @NonNull String envName, UBTOptions config);

    void setConfig(@NonNull UBTOptions config);

    void setPageId(@NonNull String pageId);

    void setCommonParams(Map<String, ?> params);

    void trackEvent(@Nullable String eventId, @Nullable Map<String, String> extMap);

    void onPageStart(@NonNull String pageName);

    void onPageEnd(@NonNull String pageName);

    void trackPage(@Nullable String reportType, @Nullable Map<String, String> extMap);

    void trackClick(@Nullable Map<String, String> extMap);

    void trackExposure(@Nullable Map<String, String> extMap);

    void trackDuration(@Nullable Map<String, String> extMap);

    void trackCustom(@Nullable Map<String, String> extMap);

    void flush();

    default void setOptions(UBTOptions options) {
        // Alias for setConfig with identical behaviour.
        setConfig(options);
    }

    /** Starts reporting for a channel and its source. */
    default void initChannel(@NonNull Context context, @NonNull String channel, @NonNull String source, UBTOptions config) {
        // The channel fills the bizCode slot and the source fills the envName slot, so
        // implementations receive them as those values.
        init(context, channel, source, config);
    }

    /** User properties go with every event, like the common params. */
    default void setUserProperties(Map<String, ?> properties) {
        // Pure alias, so user properties and common params end up in the same place.
        setCommonParams(properties);
    }

    /** A custom event sent at once. */
    default void report(Map<String, String> params) {
        // Forwards unchanged to trackCustom, so any timing of delivery is whatever that
        // implementation does.
        trackCustom(params);
    }
}
