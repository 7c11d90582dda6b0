package com.norvarel.platform.datatracker;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.platform.datatracker.dispatch.DefaultTrackConfig;
import com.norvarel.platform.datatracker.dispatch.TrackerRouter;
import com.norvarel.platform.datatracker.utils.TrackLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Entry to the event tracker. init sets up the tracker chain (stored batches, with direct posting
 * as fallback) and the HTTP sender; builder makes one event and sends it now (track) or with the
 * next batch (trackDelayed). Registered listeners see every event handed to the tracker.
 */
public final class DataTracker {

    private static final String TAG = "DataTracker";

    private static volatile DataTracker instance;
    private static volatile Context appContext;
    private static volatile boolean debug;
    private static volatile boolean asyncMode = true;
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private final TrackerRouter router;

    private DataTracker(TrackerRouter router) {
        this.router = router;
    }

    /**
     * Told about each event handed to the tracker, and whether it is sent at once.
     */
    public interface Listener {
        void onTrack(Map<String, Object> event, boolean instant);
    }

    public static void register(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /**
     * Sets the tracker up once; later calls only register the listener.
     */
    public static void init(Context context, Listener listener) {
        register(listener);
        if (context == null || instance != null) {
            return;
        }
        synchronized (DataTracker.class) {
            if (instance != null) {
                return;
            }
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            TrackConfig config = new DefaultTrackConfig();
            if (TrackerHub.getInstance().getSender() == null) {
                TrackerHub.getInstance().setSender(new HttpSender(config));
            }
            TrackerRouter router = new TrackerRouter(appContext, config);
            TrackerManager.getInstance().setCurrentTracker(new TrackerInfo(config, router));
            instance = new DataTracker(router);
        }
    }

    /**
     * The tracker, or null before init.
     */
    public static DataTracker getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Whether tables are created off the calling thread.
     */
    public static boolean isAsyncMode() {
        return asyncMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    private void dispatch(Map<String, Object> event, boolean instant) {
        for (Listener listener : LISTENERS) {
            try {
                listener.onTrack(event, instant);
            } catch (Exception e) {
                TrackLogger.e(TAG, "listener failed: " + e);
            }
        }
        Tracker tracker = router.getPersistentTracker(null);
        if (tracker == null) {
            return;
        }
        tracker.addEvent(event);
        if (instant) {
            tracker.postNow();
        }
    }

    /**
     * One event: its topic (events without one are dropped by the tracker), type, page, platform
     * and string parameters.
     */
    public static final class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder() {
        }

        public Builder topic(String topic) {
            return put("topic", topic);
        }

        public Builder type(String type) {
            return put("type", type);
        }

        public Builder page(String page) {
            return put("page", page);
        }

        public Builder platform(String platform) {
            return put("platform", platform);
        }

        public Builder params(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        private Builder put(String key, Object value) {
            if (!TextUtils.isEmpty(key) && value != null) {
                values.put(key, value);
            }
            return this;
        }

        /**
         * Stores the event and posts the stored events now. Does nothing before init.
         */
        public void track() {
            send(true);
        }

        /**
         * Stores the event for the next batch post. Does nothing before init.
         */
        public void trackDelayed() {
            send(false);
        }

        private void send(boolean instant) {
            DataTracker tracker = instance;
            if (tracker == null) {
                TrackLogger.i(TAG, "track before init, dropped: " + values);
                return;
            }
            values.put("e_time", String.valueOf(System.currentTimeMillis()));
            tracker.dispatch(new HashMap<>(values), instant);
        }
    }

    /**
     * Posts batches as JSON with OkHttp; runs on the tracker's executor threads.
     */
    private static final class HttpSender implements Sender {
        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        private final TrackConfig config;
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        HttpSender(TrackConfig config) {
            this.config = config;
        }

        @Override
        public void send(String url, HashMap<String, String> headers, String body, PostCallback callback) {
            if (TextUtils.isEmpty(url)) {
                callback.onFailure("no endpoint", new IllegalStateException("Tracker endpoint is empty"));
                return;
            }
            Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(JSON, body));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
            }
            Response response = null;
            try {
                response = client.newCall(request.build()).execute();
                ResponseBody responseBody = response.body();
                callback.onResponse(response.code(), responseBody == null ? "" : responseBody.string());
            } catch (IOException e) {
                callback.onFailure(e.getMessage(), e);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }

        @Override
        public TrackConfig getConfig() {
            return config;
        }
    }
}
