/*
 * Keeps a ReactStyle for the platform's React views, stored on disk and refreshed from a style
 * service that is told the ReactPlatform version. It follows the same init, fetch and lookup flow
 * as BrickCssManager and shares its disk cache directory, but under its own key. Unlike the brick
 * manager, a response replaces the stored style as a whole instead of merging into it.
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
import com.obvelia.base.view.react.ReactPlatform;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

class ReactCssManager {

    private ObjectDiskCache cache;
    private ReactStyle style;
    private StyleApi styleApi;
    private volatile Disposable disposable;
    private boolean initialized;

    public static ReactCssManager getInstance() {
        return Holder.instance;
    }

    private ReactCssManager() {

    }

    /**
     * Sets initialized only after the disk cache opened without an IOException, so a failed open
     * is attempted again on the next call.
     */
    void init() {
        if (initialized) {
            return;
        }
        AppLogger.debug("ReactCssManager", "init: ");
        try {
            cache = new ObjectDiskCache(MainApp.getContext(), "reactCss");
            Observable.just("").subscribeOn(Schedulers.io())
                    .map(new Function<String, Object>() {
                        @Override
                        public Object apply(String s) throws Exception {
                            // The cached style is read on the io scheduler before the first fetch,
                            // so that fetch can send the cached code.
                            style = (ReactStyle) cache.get("solrato_css_cache");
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
     * While the disposable is set and not disposed, new calls return at once. onError and
     * onComplete clear it, so the next call can start a request.
     */
    private synchronized void fetchStyle(boolean force) {
        AppLogger.debug("ReactCssManager", "load: " + force);

        if (styleApi == null) {
            styleApi = RetrofitServiceFactory.createService(StyleApi.class);
        }

        if (disposable != null) {
            if (!disposable.isDisposed()) {
                return;
            }
        }

        // With no style loaded, md5 is "".
        String md5 = style == null ? "" : style.code;
        // A forced fetch sends an empty code in place of the cached one, and the platform version
        // is always sent as a string.
        Observable<Response<ReactStyle>> result = styleApi.fetchReactStyle(String.valueOf(ReactPlatform.version), force ? "" : md5);
        result.subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ReactStyle>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<ReactStyle> styleResp) {
                        AppLogger.debug("ReactCssManager", "onNext: ");
                        ReactStyle data = styleResp.getData();
                        // A response whose data is null, or has neither a code nor a style map,
                        // keeps the current style.
                        if (data == null || (TextUtils.isEmpty(data.code) && CollectionUtils.isEmpty(data.style_map))) {
                            return;
                        }
                        // The new data replaces the previous style, including any keys the new
                        // data lacks, and the disk copy is overwritten with it.
                        style = data;
                        if (cache != null) {
                            cache.put("solrato_css_cache", style);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable = null;
                        AppLogger.debug("ReactCssManager", "onError: ");
                    }

                    @Override
                    public void onComplete() {
                        disposable = null;
                        AppLogger.debug("ReactCssManager", "onComplete: ");
                    }
                });
    }

    /**
     * Returns null when dir has no entry, and starts a forced refresh in that case. The result of
     * that refresh is seen only by later calls.
     */
    String getReactCss(String dir) {
        AppLogger.debug("ReactCssManager", "getReactCss: " + dir);
        String css = null;
        if (style != null && !CollectionUtils.isEmpty(style.style_map)) {
            css = style.style_map.get(dir);
        }

        if (TextUtils.isEmpty(css)) {
            fetchStyle(true);
        }

        return css;
    }

    private static class Holder {
        private static final ReactCssManager instance = new ReactCssManager();
    }

}
