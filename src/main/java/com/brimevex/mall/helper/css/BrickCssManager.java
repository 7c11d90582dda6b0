/*
 * Keeps one in-memory ReactStyle for brick components, backed by a disk cache and refreshed from a
 * style service. init loads the cached copy on an io thread and starts a normal fetch. getReactCss
 * looks up a CSS string by key and starts a forced fetch when the key is missing. Fetches are
 * serialised by the synchronized fetchStyle and the disposable field, so only one request is in
 * flight at a time; each response is merged into the current style and written back to disk.
 */
package com.brimevex.mall.helper.css;

import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.AppLogger;
import com.solrato.base.cache.disk.ObjectDiskCache;
import com.solrato.base.utils.CollectionUtils;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

class BrickCssManager {

    private ObjectDiskCache cache;
    private ReactStyle style;
    private StyleApi styleApi;
    private volatile Disposable disposable;
    private boolean initialized;

    /**
     * The instance is built when Holder is first loaded, which is on the first call here.
     */
    public static BrickCssManager getInstance() {
        return Holder.instance;
    }

    private BrickCssManager() {

    }

    /**
     * Repeat calls return early once initialized is set. The flag is set only when opening the
     * disk cache did not throw, so a failed init is attempted again on the next call.
     */
    void init() {
        if (initialized) {
            return;
        }
        AppLogger.debug("BrickCssManager", "init: ");
        try {
            cache = new ObjectDiskCache(MainApp.getContext(), "reactCss");
            Observable.just("").subscribeOn(Schedulers.io())
                    .map(new Function<String, Object>() {
                        @Override
                        public Object apply(String s) throws Exception {
                            // Reading the disk cache happens on the io scheduler. It may give a
                            // null style, which fetchStyle then treats as "nothing cached".
                            style = (ReactStyle) cache.get("brick_css_cache");
                            fetchStyle(false);
                            return "";
                        }
                    })
                    .subscribe(new ARequestObserver<Object>() {
                        @Override
                        protected void handleData(Object data) {

                        }
                    });

            initialized = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether a new request starts depends on the disposable field: onSubscribe sets it, and
     * onError and onComplete clear it.
     */
    private synchronized void fetchStyle(boolean force) {
        AppLogger.debug("BrickCssManager", "load: " + force);

        if (styleApi == null) {
            styleApi = RetrofitServiceFactory.createService(StyleApi.class);
        }

        // A handle that exists and is not yet disposed means a request is still running, so the
        // call is dropped rather than queued, even when force is true.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                return;
            }
        }

        // "0" is sent when nothing is cached or when a refresh is forced; otherwise the cached
        // code is sent.
        String md5 = "0";
        if (style != null && !force) {
            md5 = style.code;
        }
        Observable<Response<ReactStyle>> result = styleApi.fetchBrickStyle(md5);
        result.subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ReactStyle>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<ReactStyle> styleResp) {
                        AppLogger.debug("BrickCssManager", "onNext: ");

                        // Unsuccessful responses, and data with neither a code nor a style map,
                        // leave the current style and the cache unchanged.
                        if (styleResp == null || !styleResp.success()) {
                            return;
                        }
                        ReactStyle data = styleResp.getData();
                        if (data != null && (!TextUtils.isEmpty(data.code) ||  !CollectionUtils.isEmpty(data.style_map))) {
                            if (style == null) {
                                style = data;
                            } else {
                                // Merging keeps the existing object, so entries the server omits
                                // in this response stay available.
                                style.merge(data);
                            }
                            if (cache != null) {
                                cache.put("brick_css_cache", style);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable = null;
                        AppLogger.debug("BrickCssManager", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        disposable = null;
                        AppLogger.debug("BrickCssManager", "onComplete: ");
                    }
                });
    }

    /**
     * Returns the CSS for dir from the current style, or null when it is absent. A miss starts a
     * forced fetch but still returns null now; the fetched value only shows up on a later call.
     */
    String getReactCss(String dir) {
        AppLogger.debug("BrickCssManager", "getReactCss: " + dir);
        String css = null;
        if (style != null && !CollectionUtils.isEmpty(style.style_map)) {
            css = style.style_map.get(dir);
        }

        if (TextUtils.isEmpty(css)) {
            fetchStyle(true);
        }

        return css;
    }

    /**
     * Returns an empty string before any style has been loaded.
     */
    String getCode() {
        if (style == null) {
            return "";
        } else {
            return style.code;
        }
    }

    private static class Holder {
        private static final BrickCssManager instance = new BrickCssManager();
    }

}
