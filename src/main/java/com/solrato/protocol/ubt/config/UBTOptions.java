/*
 * Holds reporting settings that cannot change after construction: every field is final and copied
 * from a Builder in the private constructor, so values can only be set through the builder's
 * chained setters and build(). Nothing is validated. If serverUrl and appId are not set they stay
 * null, and zero or negative sizes and times pass through unchanged.
 */
package com.solrato.protocol.ubt.config;

/**
 * Settings of the event-reporting service, made with {@link Builder}: debug logging, the report
 * server and app id, the connect timeout (ms), how many events go in one upload, and how often
 * the queue is flushed (ms).
 */
public class UBTOptions {

    private final boolean debug;
    private final long connectTimeout;
    private final int queueSize;
    private final long flushInterval;
    private final String serverUrl;
    private final String appId;

    /**
     * Copies the builder's current values, so changing the builder after build() leaves this
     * instance as it was, and one builder can make several instances.
     */
    private UBTOptions(Builder builder) {
        this.debug = builder.debug;
        this.connectTimeout = builder.connectTimeout;
        this.queueSize = builder.queueSize;
        this.flushInterval = builder.flushInterval;
        this.serverUrl = builder.serverUrl;
        this.appId = builder.appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * When a setter is not called, the defaults are debug false, connectTimeout 30000 ms (30 s),
     * queueSize 30 events and flushInterval 5000 ms (5 s). For example, new
     * Builder().setQueueSize(10).build() gives a 10-event batch with the other three defaults.
     */
    public static class Builder {
        private boolean debug;
        private long connectTimeout = 30000L;
        private int queueSize = 30;
        private long flushInterval = 5000L;
        private String serverUrl;
        private String appId;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setQueueSize(int queueSize) {
            this.queueSize = queueSize;
            return this;
        }

        public Builder setFlushInterval(long flushInterval) {
            this.flushInterval = flushInterval;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public UBTOptions build() {
            return new UBTOptions(this);
        }
    }
}
