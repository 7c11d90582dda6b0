/*
 * Builds three pairs of trackers, each an instant sender linked to a storing tracker: regular,
 * command and inno. In each pair the storing tracker is built with the instant one as its next
 * tracker, and the instant one gets the storing one as its next tracker, so failed posts go to
 * storage and failed inserts go back to instant sending. Each kind of storing tracker is also
 * cached in a map keyed by its config limits. The get methods return the cached tracker for a
 * config, or create one that shares the pair's instant tracker.
 */
package com.norvarel.platform.datatracker.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.platform.datatracker.Tracker;
import com.norvarel.platform.datatracker.TrackConfig;

import java.util.HashMap;

/**
 * tracker manager
 */
public class TrackerRouter {

    private static final String TAG = "i";

    private Context context;
    private TrackConfig config;
    private InstantTracker instantTracker;
    private PersistentTracker persistentTracker;
    private CmdDelayTracker plainTracker;
    private CmdInstantTracker immediateTracker;
    private InnoPersistentTracker innoPersistentTracker;
    private InnoInstantTracker innoInstantTracker;
    /**
     * Maps keys from buildConfigKey to storing trackers, so each distinct set of limits is built
     * only once per router.
     */
    private HashMap<String, Tracker> persistentTrackers;
    private HashMap<String, Tracker> plainTrackers;
    private HashMap<String, Tracker> innoPersistentTrackers;

    public TrackerRouter(Context context, TrackConfig config) {
        this.context = context;
        this.config = config;

        // The three pairs are independent, so this order does not matter; the config field has to
        // be set first because each init reads it.
        initPersistent(context);
        initPlain(context);
        initInno(context);
    }

    private void initPersistent(Context context) {
        if (instantTracker == null) {
            instantTracker = new InstantTracker(context);
        }
        if (persistentTracker == null) {
            persistentTracker = new PersistentTracker(context, config, instantTracker);
        }
        // Only set when empty, so an instant tracker keeps its first storing tracker even after
        // later get calls create more.
        if (instantTracker.getNext() == null) {
            instantTracker.setNext(persistentTracker);
        }
        if (persistentTrackers == null) {
            persistentTrackers = new HashMap<>();
        }
        // With a null router config the key is null, which HashMap accepts as a key.
        String key = buildConfigKey(config);
        if (!persistentTrackers.containsKey(key)) {
            persistentTrackers.put(key, persistentTracker);
        }
    }

    private void initPlain(Context context) {
        if (immediateTracker == null) {
            immediateTracker = new CmdInstantTracker(context);
        }
        if (plainTracker == null) {
            plainTracker = new CmdDelayTracker(context, config, immediateTracker);
        }
        if (immediateTracker.getNext() == null) {
            immediateTracker.setNext(plainTracker);
        }
        if (plainTrackers == null) {
            plainTrackers = new HashMap<>();
        }
        String key = buildConfigKey(config);
        if (!plainTrackers.containsKey(key)) {
            plainTrackers.put(key, plainTracker);
        }
    }

    private void initInno(Context context) {
        if (innoInstantTracker == null) {
            innoInstantTracker = new InnoInstantTracker(context);
        }
        if (innoPersistentTracker == null) {
            innoPersistentTracker = new InnoPersistentTracker(context, config, innoInstantTracker);
        }
        if (innoInstantTracker.getNext() == null) {
            innoInstantTracker.setNext(innoPersistentTracker);
        }
        if (innoPersistentTrackers == null) {
            innoPersistentTrackers = new HashMap<>();
        }
        String key = buildConfigKey(config);
        if (!innoPersistentTrackers.containsKey(key)) {
            innoPersistentTrackers.put(key, innoPersistentTracker);
        }
    }

    /**
     * A null config gives a null key and returns the default tracker. Otherwise a new tracker for
     * unseen limits gets the shared instantTracker as next, while instantTracker still forwards
     * failures to the first persistentTracker.
     */
    public Tracker getPersistentTracker(TrackConfig config) {
        String key = buildConfigKey(config);
        if (TextUtils.isEmpty(key)) {
            return persistentTracker;
        }

        if (persistentTrackers == null) {
            persistentTrackers = new HashMap<>();
        }
        Tracker existTracker = persistentTrackers.get(key);
        if (existTracker == null) {
            existTracker = new PersistentTracker(context, config, instantTracker);
        }
        // Caches the tracker just created; when the key was already present the cached one is
        // returned unchanged.
        if (!persistentTrackers.containsKey(key)) {
            persistentTrackers.put(key, existTracker);
        }
        return existTracker;
    }

    /**
     * Same lookup as getPersistentTracker, but new trackers are CmdDelayTracker instances linked
     * to immediateTracker.
     */
    public Tracker getPlainTracker(TrackConfig config) {
        String key = buildConfigKey(config);
        if (TextUtils.isEmpty(key)) {
            return plainTracker;
        }

        if (plainTrackers == null) {
            plainTrackers = new HashMap<>();
        }
        Tracker existTracker = plainTrackers.get(key);
        if (existTracker == null) {
            existTracker = new CmdDelayTracker(context, config, immediateTracker);
        }
        if (!plainTrackers.containsKey(key)) {
            plainTrackers.put(key, existTracker);
        }
        return existTracker;
    }

    /**
     * Same lookup as getPersistentTracker, but new trackers are InnoPersistentTracker instances
     * linked to innoInstantTracker.
     */
    public Tracker getInnoPersistentTracker(TrackConfig config) {
        String key = buildConfigKey(config);
        if (TextUtils.isEmpty(key)) {
            return innoPersistentTracker;
        }

        if (innoPersistentTrackers == null) {
            innoPersistentTrackers = new HashMap<>();
        }
        Tracker existTracker = innoPersistentTrackers.get(key);
        if (existTracker == null) {
            existTracker = new InnoPersistentTracker(context, config, innoInstantTracker);
        }
        if (!innoPersistentTrackers.containsKey(key)) {
            innoPersistentTrackers.put(key, existTracker);
        }
        return existTracker;
    }

    /**
     * Example: limits 20, 60 and 20 give
     * "logs_maxEventCount:20_periodSeconds:60_batchEventCount:20"; configs with equal limits share
     * one key and so one tracker.
     */
    private String buildConfigKey(TrackConfig config) {
        if (config == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("logs_").append("maxEventCount:").append(config.getMaxSize()).append("_")
                .append("periodSeconds:").append(config.getPeriodSeconds()).append("_")
                .append("batchEventCount:").append(config.getBatchSize());
        return builder.toString();
    }

    public Tracker getInnoInstantTracker() {
        return innoInstantTracker;
    }

    /**
     * Each getter returns the router's own map, so changes made by callers also change the
     * router's cache.
     */
    public HashMap<String, Tracker> getPersistentTrackers() {
        return persistentTrackers;
    }

    public HashMap<String, Tracker> getPlainTrackers() {
        return plainTrackers;
    }

    public HashMap<String, Tracker> getInnoPersistentTrackers() {
        return innoPersistentTrackers;
    }

}
