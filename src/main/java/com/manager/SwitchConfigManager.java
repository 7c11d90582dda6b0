/*
 * Keeps a process-wide map of feature switches keyed by rule name, filled from a JSON cache in
 * shared preferences and refreshed by a POST to the switch status endpoint. load() restores the
 * cached rules and starts a fetch. The response goes through applyConfig, which writes the cache,
 * swaps in a new configMap and then answers the queued observeSwitch requests; a network error
 * fails them instead. isOn, getExtras and getExtra read whichever map is current, and the first
 * two start a fetch when the map is empty and no fetch has yet succeeded. The requesting flag lets
 * only one request run at a time.
 */
package com.manager;

import android.text.TextUtils;
import android.util.Log;

import com.github.galnobex.libs.utils.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.entity.ConfigQueryEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SwitchConfigManager {
    private SwitchApi api;
    /**
     * Set only by load(), so its body runs once per process.
     */
    private volatile boolean loaded = false;
    /**
     * Always replaced by a new map, never changed in place; volatile so readers on other threads
     * see the latest swap.
     */
    private volatile Map<String, Object> configMap = new HashMap<>();
    private ReplaySubject<Boolean> configSubject;
    /**
     * True only after a response that carried data, and cleared on error; observeSwitch uses it to
     * choose between answering at once and queueing.
     */
    private volatile boolean cacheReady = false;
    /**
     * Set before a request is sent and cleared in each callback, so calls during a request return
     * early.
     */
    private volatile boolean requesting = false;
    /**
     * Synchronized because callers add entries while the io thread drains them.
     */
    private List<PendingRequest<Boolean>> pendingSwitches
            = Collections.synchronizedList(new ArrayList<>());
    private List<PendingRequest<Map<String, Object>>> pendingConfigs
            = Collections.synchronizedList(new ArrayList<>());

    /**
     * Reached only through SingletonHolder, whose class initialisation creates the one instance on
     * the first getInstance() call.
     */
    private SwitchConfigManager() {
    }

    public static SwitchConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void load() {
        if (loaded) {
            return;
        } else {
            // An empty string means nothing was cached; the stored text is the bare rules object
            // that applyConfig writes.
            String config = SpUtils.getString2("switch_config_cache", "");
            if (!TextUtils.isEmpty(config)) {
                Map<String, Object> newMap = new HashMap<>();
                newMap.putAll(parseConfig(config));
                configMap = newMap;
            }
        }
        // A fetch starts even when cached rules were restored, so the cache answers reads only
        // until the response arrives.
        fetchConfig();
        loaded = true;
    }

    private synchronized void fetchConfig() {
        if (requesting) {
            return;
        }

        Map<String, Object> bodyParams = new HashMap<>();
        ConfigQueryEntity configQueryEntity = new ConfigQueryEntity();
        bodyParams.put("query", configQueryEntity);
        // The Retrofit service is created on the first fetch and reused after that.
        if (api == null) {
            api = RetrofitServiceFactory.createService(SwitchApi.class);
        }
        requesting = true;
        // The request runs on the io scheduler and its callbacks arrive there, so applyConfig and
        // the pending dispatch run off the caller's thread.
        api.fetchStatus(PageReportHelper.addHeaders((HashMap) null, (PageReporter) null), bodyParams)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // Cleared before applying, so a fetch started during the apply step is not
                        // blocked.
                        requesting = false;
                        if (response != null && response.getData() != null) {
                            cacheReady = true;
                            applyConfig(response.getData().toString());
                        } else {
                            // A response without data clears the stored cache and leaves configMap
                            // empty, without setting cacheReady.
                            applyConfig("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        requesting = false;
                        // configMap keeps its previous values on error; only the queued requests
                        // are failed.
                        cacheReady = false;
                        failPending(e);
                    }

                    @Override
                    public void onComplete() {
                        requesting = false;
                    }
                });
    }

    /**
     * configMap is replaced by a freshly built map. Data without "rules" leaves the map empty and the stored cache
     * as it was. Pending requests are resolved only after the map is rebuilt, so they see the new
     * values.
     */
    private void applyConfig(String config) {
        Map<String, Object> newMap = new HashMap<>();
        JsonObject data = TextUtils.isEmpty(config) ? null : JsonParser.parseString(config).getAsJsonObject();
        if (data == null) {
            SpUtils.putString("switch_config_cache", "");
        } else if (data.get("rules") != null) {
            // Example: data {"rules":{"a":{"is_on":true}}} stores {"a":{"is_on":true}} and puts
            // key "a" into the new map.
            SpUtils.putString("switch_config_cache", data.getAsJsonObject("rules").toString());
            newMap.putAll(parseConfig(data.getAsJsonObject("rules").toString()));
            Log.d("config_map", newMap.toString());
        }
        configMap = newMap;
        dispatchPending();
    }

    private void dispatchPending() {
        if (pendingSwitches.size() > 0) {
            // Walking backwards means removing an entry does not shift the lower indices still to
            // be visited; null entries are skipped and stay in the list.
            for (int i = pendingSwitches.size() - 1; i >= 0; i--) {
                PendingRequest<Boolean> pendingRequest = pendingSwitches.get(i);
                if (pendingRequest == null || pendingRequest.subject == null) {
                    continue;
                }
                // isOn reads the map that applyConfig has just swapped in; each subject gets one
                // value and then completes.
                pendingRequest.subject.onNext(isOn(pendingRequest.key, pendingRequest.defaultValue));
                pendingRequest.subject.onComplete();
                pendingSwitches.remove(pendingRequest);
            }
        }

        if (pendingConfigs.size() > 0) {
            for (int i = pendingConfigs.size() - 1; i >= 0; i--) {
                PendingRequest<Map<String, Object>> pendingRequest = pendingConfigs.get(i);
                if (pendingRequest == null || pendingRequest.subject == null) {
                    continue;
                }
                pendingRequest.subject.onNext(getExtras(pendingRequest.key));
                pendingRequest.subject.onComplete();
                pendingConfigs.remove(pendingRequest);
            }
        }
    }

    /**
     * Each queued subject gets the same error and is removed; null entries are left in place.
     */
    private void failPending(Throwable e) {
        if (pendingSwitches.size() > 0) {
            for (int i = pendingSwitches.size() - 1; i >= 0; i--) {
                PendingRequest<Boolean> pendingRequest = pendingSwitches.get(i);
                if (pendingRequest == null || pendingRequest.subject == null) {
                    continue;
                }
                pendingRequest.subject.onError(e);
                pendingSwitches.remove(pendingRequest);
            }
        }

        if (pendingConfigs.size() > 0) {
            for (int i = pendingConfigs.size() - 1; i >= 0; i--) {
                PendingRequest<Map<String, Object>> pendingRequest = pendingConfigs.get(i);
                if (pendingRequest == null || pendingRequest.subject == null) {
                    continue;
                }
                pendingRequest.subject.onError(e);
                pendingConfigs.remove(pendingRequest);
            }
        }
    }

    /**
     * Example: with rule "a" = {"is_on":true}, isOn("a", false) returns true. A missing key, a
     * value that is not an object, or an is_on given as a string or number all return
     * defaultValue.
     */
    public boolean isOn(String key, boolean defaultValue) {
        if (configMap == null || configMap.size() == 0) {
            if (!cacheReady) {
                fetchConfig();
            }
            return defaultValue;
        }
        Object value = configMap.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Map && ((Map<?, ?>) value).get("is_on") != null
                && ((Map<?, ?>) value).get("is_on") instanceof Boolean) {
            return (boolean) ((Map<?, ?>) value).get("is_on");
        }
        return defaultValue;
    }

    /**
     * Each call makes a new ReplaySubject of size 1, so a value sent before anyone subscribes is
     * still replayed. Once a fetch has succeeded it answers at once from the current map;
     * otherwise the request is queued and a fetch starts, which does nothing if one is already
     * running. If no value arrives within timeout milliseconds, the subscriber gets a
     * TimeoutException on the io scheduler.
     */
    public synchronized Observable<Boolean> observeSwitch(String key, boolean defaultValue, long timeout) {
        configSubject = ReplaySubject.createWithSize(1);
        if (cacheReady) {
            configSubject.onNext(isOn(key, defaultValue));
            configSubject.onComplete();
        } else {
            PendingRequest<Boolean> pendingRequest = new PendingRequest<>();
            pendingRequest.key = key;
            pendingRequest.subject = configSubject;
            pendingRequest.defaultValue = defaultValue;
            pendingSwitches.add(pendingRequest);
            fetchConfig();
        }
        return configSubject
                .timeout(timeout, TimeUnit.MILLISECONDS, Schedulers.io());
    }

    /**
     * Returns null when the map is empty or the key is absent, and an empty map when the rule has
     * no "extra" object.
     */
    public Map<String, Object> getExtras(String key) {
        Map<String, Object> ret = new HashMap<>();
        if (configMap == null || configMap.size() == 0) {
            if (!cacheReady) {
                fetchConfig();
            }
            return null;
        }
        Object value = configMap.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Map && ((Map<?, ?>) value).get("extra") != null) {
            try {
                // An "extra" that is not a JSON object fails this cast; the exception is caught
                // and an empty map is returned.
                ret.putAll((Map<String, Object>) ((Map<?, ?>) value).get("extra"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public Map<String, Object> getSwitchConfigs() {
        return getConfigMap();
    }

    /**
     * Returns the current map itself, not a copy; after the next fetch the field points to a new
     * map and a holder keeps the old one.
     */
    public Map<String, Object> getConfigMap() {
        return configMap;
    }

    /**
     * With Gson's Object mapping, nested objects become Maps and numbers become Double; null or
     * malformed text gives an empty map.
     */
    private Map<String, Object> parseConfig(String config) {
        if (config == null) {
            return new HashMap<>();
        }
        try {
            return new Gson().fromJson(config, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    /**
     * Unlike isOn and getExtras, this method never starts a fetch. It converts the rule to
     * SwitchConfigRuleItemBean through JsonUtils and returns null when the rule is off. The child
     * value must have exactly the class clzz; a subclass or a primitive class such as int.class
     * never matches.
     */
    public <T> T getExtra(String key, String childKey, Class<T> clzz) {
        if (configMap == null || configMap.isEmpty()) {
            return null;
        }
        Object value = configMap.get(key);
        if (value == null) {
            return null;
        }
        String json = JsonUtils.toJson(value);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SwitchConfigRuleItemBean configRuleItemBean = JsonUtils.fromJson(json, SwitchConfigRuleItemBean.class);
        if (configRuleItemBean == null || !configRuleItemBean.isOn()) {
            return null;
        }
        Object extra = configRuleItemBean.getExtras().get(childKey);
        if (extra == null) {
            return null;
        }
        boolean bool = extra.getClass() == clzz;
        if (!bool) {
            return null;
        }
        return (T) extra;
    }

    /**
     * defaultValue is only read for switch requests; config requests use just key and subject.
     */
    static class PendingRequest<T> {
        boolean defaultValue;

        ReplaySubject<T> subject;

        String key;
    }

    private static class SingletonHolder {
        private static final SwitchConfigManager INSTANCE = new SwitchConfigManager();
    }

    /**
     * POSTs a body of the form {"query": ConfigQueryEntity} with the extra header
     * ignore_check_page_id, and expects a Response that wraps a JsonObject.
     */
    interface SwitchApi {
        @Headers({"ignore_check_page_id: 1"})
        @POST("/v1/app/switch/status")
        Observable<Response<JsonObject>> fetchStatus(@HeaderMap Map<String, String> headerMap, @Body Map<String, Object> requestBody);
    }
}
