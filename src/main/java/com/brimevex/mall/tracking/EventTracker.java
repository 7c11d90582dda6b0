package com.brimevex.mall.tracking;

import com.brimevex.mall.router.Router2;

/**
 * Opens an app page by its route with parameters, e.g. going back to the live room at a playback
 * position: {@code create("live").put("video_current_position", "1200").setId(liveId).commit()}.
 */
public class EventTracker {

    public static Builder create(String path) {
        return new Builder(Router2.forPath(path));
    }

    public static class Builder {
        private final Router2.Builder builder;

        Builder(Router2.Builder builder) {
            this.builder = builder;
        }

        public Builder put(String key, String value) {
            builder.withParam(key, value);
            return this;
        }

        public Builder setId(String id) {
            builder.withId(id);
            return this;
        }

        /** Opens the page from the app context. */
        public void commit() {
            builder.openUri();
        }
    }
}
