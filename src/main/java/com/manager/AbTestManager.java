/*
 * Holds the app's experiment parameters as a process-wide singleton and returns them by name, with
 * a default supplied by the caller. Setup starts a server request and reads a disk copy on an IO
 * thread. The disk copy is applied only if no server result has come in yet. A non-empty server
 * result replaces the parameter map, is reported, and is written back to disk; an empty one clears
 * both. Lookups start a load or a quiet refresh when nothing has loaded, so early calls may return
 * defaults while the request is still in flight.
 */
package com.manager;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.solrato.base.cache.disk.DiskCache;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.ABTestEntity;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.ReportDataUtils;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局单例的管理器类，内部实现尽量用 try catch 兜底
 */
public class AbTestManager {

    private static class AbTestHolder {
        /**
         * Set when the holder class is first initialized, on the first getInstance call, and used
         * as the start of the grace period in getExperimentParam.
         */
        private final static long loadTime = System.currentTimeMillis();
        private final static AbTestManager INSTANCE = new AbTestManager();
    }

    public static AbTestManager getInstance() {
        return AbTestHolder.INSTANCE;
    }

    /**
     * Keys are experiment names and values are their parameters.
     */
    private volatile Map<String, String> experiments = new HashMap<>();
    /**
     * Five minutes (300000 ms). A lookup made before setup succeeds forces a load only after this
     * much time has passed since the holder was initialized.
     */
    private final long cacheTtlMillis = 5 * 60 * 1000;
    private DiskCache cache;
    /**
     * Set only after the request and disk-read setup run without throwing. getExperimentParam
     * clears it again when no disk cache exists, so that loadDefault can rerun setup.
     */
    private boolean initialized = false; //初始化成功
    /**
     * True once a non-empty server result has been applied. A failed request sets it back to
     * false, and an empty result leaves it unchanged.
     */
    private boolean loaded = false;
    private Disposable requestDisposable;
    private AbTestApi api;

    private PublishSubject<String> changeSubject;

    /**
     * Blocks overlapping requests; applyResult, onError and onComplete each clear it.
     */
    private boolean requesting = false;

    private AbTestManager() {
    }

    public void loadDefault() {
        loadAbWithCallback(false, null);
    }

    public void loadAb(boolean nowGet) {
        loadAbWithCallback(nowGet, null);
    }

    /**
     * Runs setup once. With no device id and no force flag, setup is skipped, initialized stays
     * false so a later call can retry, and the callback runs straight away. Once initialized,
     * further calls return at once without running the callback. Otherwise the callback runs when
     * the disk-cache step finishes or fails, or at once if setup throws.
     */
    public void loadAbWithCallback(boolean nowGet, final Action callback) {
        if (TextUtils.isEmpty(DeviceIdHelper.getInstance().getDeviceId2()) && !nowGet) {
            if (callback != null) {
                try {
                    callback.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (initialized) {
            return;
        }
        try {
            // The request goes out before the disk cache is created, so a very fast answer finds
            // cache null and is kept in memory without being saved.
            requestAbTests(nowGet);
            this.cache = new DiskCache(MainApp.getContext(), "abtest_entity_file");
            // The loaded flag is read here, when the Observable is built, and checked again before
            // disk values are applied, so they are used only if no server result has arrived by then.
            Observable.just(this.loaded).subscribeOn(Schedulers.io()).map(new Function<Boolean, Boolean>() {
                @Override
                public Boolean apply(Boolean loaded) throws Exception {
                    if (!loaded) {
                        // The disk read happens outside the lock; only the check-and-swap is
                        // synchronized with applyResult.
                        AbTestCacheEntity aCache = (AbTestCacheEntity) cache.get("abtest_cache");
                        synchronized (AbTestManager.this) {
                            if (aCache != null && !CollectionUtils.isEmpty(aCache.params) && !AbTestManager.this.loaded) {
                                experiments = aCache.params;
                                onParamsChanged();
                            }
                        }
                    }
                    return loaded;
                }
            }).subscribe(new ARequestObserver() {
                @Override
                protected void handleData(Object data) {
                    runCallback((Boolean) data);
                }

                protected void runCallback(Boolean loaded) {
                    if (callback != null) {
                        try {
                            callback.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void handleError(String message, int code) {
                    if (callback != null) {
                        try {
                            callback.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Not reached if anything above throws, so the catch path leaves the manager
            // uninitialized and a later call tries again.
            initialized = true;
        } catch (Exception e) {
            if (callback != null) {
                try {
                    callback.run();
                } catch (Exception e2) {
                }
            }
            e.printStackTrace();
        }
    }

    private void refreshSilently() {
        requestAbTests(false);
    }

    /**
     * Fetches parameters from the server. It is skipped when there is no device id, unless nowGet
     * is true, and while another request is running. The service is created lazily on first use.
     */
    public void requestAbTests(final boolean nowGet) {
        if (TextUtils.isEmpty(DeviceIdHelper.getInstance().getDeviceId2()) && !nowGet) {
            return;
        }
        if (requesting) {
            return;
        }
        if (api == null) {
            api = RetrofitServiceFactory.createService(AbTestApi.class);
        }
        if (requestDisposable != null && requestDisposable.isDisposed()) {
            return;
        }
        requesting = true;
        if (api != null) {
            api.fetchAppScope()
                    .subscribeOn(Schedulers.io())
                    .map(new Function<Response<ABTestEntity>, Map<String, String>>() {
                        @Override
                        public Map<String, String> apply(Response<ABTestEntity> response) throws Exception {

                            Map<String, String> map = new HashMap<>();
                            // A missing body, or any code other than 0, gives an empty map;
                            // applyResult treats that as no experiments, so every lookup falls
                            // back to its default.
                            if (response == null || response.getData() == null || response.getCode() != 0) {
                                return map; // 直接走默认了
                            }

                            ArrayList<ABTestEntity.TestItem> items = response.getData().items;
                            if (CollectionUtils.isEmpty(items)) {
                                return map;
                            }
                            // Items that are null or have no experiment name are dropped; for a
                            // repeated name the later item wins. For example, (x, "1") followed by
                            // (x, "2") gives x -> "2".
                            for (ABTestEntity.TestItem item : items) {
                                if (item == null) {
                                    continue;
                                }
                                if (TextUtils.isEmpty(item.exp_name)) {
                                    continue;
                                }
                                map.put(item.exp_name, item.ab_param);
                            }
                            return map;

                        }
                    })
                    .subscribe(new Observer<Map<String, String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            requestDisposable = d;
                        }

                        @Override
                        public void onNext(Map<String, String> stringStringMap) {
                            applyResult(stringStringMap);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Leaves the current parameters in place, so values from disk or from
                            // an earlier success keep being served while loaded is false.
                            loaded = false;
                            requesting = false;
                            requestDisposable = null;
                        }

                        @Override
                        public void onComplete() {
                            requesting = false;
                            requestDisposable = null;
                        }

                        public void applyResult(Map<String, String> result) {
                            requesting = false;
                            synchronized (AbTestManager.this) {
                            // Swapped in one step, so a reader never sees it empty mid-refresh. An
                            // empty result leaves no parameters and every lookup gets its default.
                            if (!CollectionUtils.isEmpty(result)) {
                                loaded = true;
                                experiments = result;
                                onParamsChanged();
                                reportAbData(result.toString());
                                if (changeSubject != null) {
                                    changeSubject.onNext("");
                                }
                                if (cache != null) {
                                    cache.put("abtest_cache", new AbTestCacheEntity(experiments));
                                }
                            } else {
                                experiments = new HashMap<>();
                                if (cache != null) {
                                    cache.remove("abtest_cache");
                                }
                            }
                            }
                        }
                    });
        }
    }

    /**
     * 上报数据
     */
    private void reportAbData(String data) {
        ReportDataUtils.builder().withAction("abtest.data").setData(data).send();
    }

    /**
     * Returns the value for key, or defaultValue when it is missing or empty. It may first start
     * work that only affects later calls. Before setup, it forces a load once the grace period is
     * over. After setup, if nothing is loaded or the map is empty, it reruns setup when there is
     * no disk cache and otherwise starts a non-forced refresh. Example: getInstance at 0 and a
     * lookup at six minutes while uninitialized gives 360000 > 300000, so loadAb(true) runs.
     */
    public String getExperimentParam(@NonNull String key, @NonNull String defaultValue) {
        if (!initialized) {
            if (System.currentTimeMillis() - AbTestHolder.loadTime > cacheTtlMillis) {
                loadAb(true);
            }
        } else {
            if (!loaded || CollectionUtils.isEmpty(experiments)) {
                if (cache == null) {
                    initialized = false;
                    loadDefault();
                } else {
                    refreshSilently();
                }
            }
        }
        String value = experiments.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * 参数改变时的回调，目前为空实现
     */
    private void onParamsChanged() {
    }

}
