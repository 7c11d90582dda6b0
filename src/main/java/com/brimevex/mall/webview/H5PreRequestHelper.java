package com.brimevex.mall.webview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.manager.SwitchConfigManager;
import com.brimevex.mall.http.RetrofitServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Starts the API requests of an H5 page while the page itself is still loading, so the page can
 * fetch the answers (JS getRequestData{key}) instead of waiting for its own requests.
 * <p>
 * The server switch "h5_pre_request" lists them in its extras as
 * {"&lt;page path&gt;": {"&lt;key&gt;": "&lt;API path or URL&gt;"}}.
 */
public class H5PreRequestHelper {

    private static final String SWITCH_KEY = "h5_pre_request";
    private static final String EMPTY_RESULT = "{}";

    /**
     * Receives the answer body as JSON text; "{}" when there is none.
     */
    public interface PreRequestResultListener {
        void onResult(String jsonResult);
    }

    interface PreRequestApi {
        @GET
        Observable<ResponseBody> get(@Url String url);
    }

    private static volatile Map<String, Map<String, String>> pageRequests = new HashMap<>();

    /**
     * Reads the pre-request table from the server switches.
     */
    public static void initConfig() {
        SwitchConfigManager.getInstance().observeSwitch(SWITCH_KEY, false, 5000)
                .subscribeOn(Schedulers.io())
                .subscribe(on -> {
                    if (!on) {
                        pageRequests = new HashMap<>();
                        return;
                    }
                    Map<String, Object> extras = SwitchConfigManager.getInstance().getExtras(SWITCH_KEY);
                    Map<String, Map<String, String>> table = new HashMap<>();
                    if (extras != null) {
                        for (Map.Entry<String, Object> page : extras.entrySet()) {
                            if (!(page.getValue() instanceof Map)) continue;
                            Map<String, String> requests = new HashMap<>();
                            for (Map.Entry<?, ?> request : ((Map<?, ?>) page.getValue()).entrySet()) {
                                if (request.getKey() != null && request.getValue() instanceof String) {
                                    requests.put(String.valueOf(request.getKey()), (String) request.getValue());
                                }
                            }
                            table.put(page.getKey(), requests);
                        }
                    }
                    pageRequests = table;
                }, Throwable::printStackTrace);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Answers by key; a key present with a null value is still in flight.
     */
    private final Map<String, String> results = new HashMap<>();
    private final Map<String, List<PreRequestResultListener>> waiting = new HashMap<>();
    private int generation;

    /**
     * Starts the requests configured for the page at url, dropping the answers of the previous
     * page.
     */
    public void preRequest(String url) {
        final int gen;
        synchronized (this) {
            results.clear();
            waiting.clear();
            gen = ++generation;
        }
        if (TextUtils.isEmpty(url)) return;
        String path;
        try {
            path = Uri.parse(url).getPath();
        } catch (Exception e) {
            return;
        }
        Map<String, String> requests = path == null ? null : pageRequests.get(path);
        if (requests == null || requests.isEmpty()) return;
        PreRequestApi api = RetrofitServiceFactory.createService(PreRequestApi.class);
        for (final Map.Entry<String, String> request : requests.entrySet()) {
            synchronized (this) {
                results.put(request.getKey(), null);
            }
            api.get(request.getValue())
                    .subscribeOn(Schedulers.io())
                    .subscribe(body -> deliver(gen, request.getKey(), body.string()),
                            throwable -> deliver(gen, request.getKey(), EMPTY_RESULT));
        }
    }

    /**
     * Hands the answer for key to listener on the main thread, at once or when it arrives; "{}"
     * for a key this page did not pre-request.
     */
    public void fetchPreRequestData(String key, PreRequestResultListener listener) {
        if (listener == null) return;
        String result;
        synchronized (this) {
            if (!results.containsKey(key)) {
                result = EMPTY_RESULT;
            } else {
                result = results.get(key);
                if (result == null) {
                    List<PreRequestResultListener> list = waiting.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        waiting.put(key, list);
                    }
                    list.add(listener);
                    return;
                }
            }
        }
        final String answer = result;
        mainHandler.post(() -> listener.onResult(answer));
    }

    private void deliver(int gen, String key, String result) {
        synchronized (this) {
            if (gen != generation) return;
            deliver(key, result);
        }
    }

    private void deliver(String key, String result) {
        final String answer = TextUtils.isEmpty(result) ? EMPTY_RESULT : result;
        List<PreRequestResultListener> listeners;
        synchronized (this) {
            if (!results.containsKey(key)) return;
            results.put(key, answer);
            listeners = waiting.remove(key);
        }
        if (listeners == null) return;
        for (final PreRequestResultListener listener : listeners) {
            mainHandler.post(() -> listener.onResult(answer));
        }
    }
}
