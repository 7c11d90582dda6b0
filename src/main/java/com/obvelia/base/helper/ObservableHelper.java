/*
 * Adapts RxJava streams and observers for presenters. wrapObserver attaches a LoadingHandler,
 * either by handing it to an RxObserver or by wrapping any other observer in an ObserverWrapper.
 * wrapObservable passes each Response item through the shared ResponseErrorHandler, subscribes on
 * the io scheduler, optionally applies a lifecycle transformer and delivers on the Android main
 * thread. BasePresenter calls both when it subscribes.
 */
package com.obvelia.base.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.expand.rx.ObserverWrapper;
import com.obvelia.base.expand.rx.RxObserver;
import com.obvelia.base.net.Response;
import com.obvelia.base.net.ResponseErrorHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ObservableHelper {
    public static <K> Observer<K> wrapObserver(@NonNull Observer<K> observer, LoadingHandler loadingHandler) {
        // With a null loadingHandler the observer is returned unchanged, so no loading state is
        // shown.
        if (loadingHandler != null) {
            if (observer instanceof RxObserver) {
                ((RxObserver) observer).setRxHandler(loadingHandler);
            } else {
                observer = new ObserverWrapper<K>(loadingHandler, observer);
            }
        }
        return observer;
    }

    public static <K> Observable<K> wrapObservable(@NonNull Observable<K> observable, Context context, LifecycleTransformer transformer) {
        if (context != null) {
            // Each item becomes a one-item stream, so handleResponse can turn a failed Response
            // into an error. Other item types pass through as they are. With a null context this
            // step is skipped and no response check happens.
            observable = observable.flatMap(new Function<K, ObservableSource<K>>() {
                @Override
                public ObservableSource<K> apply(K o) throws Exception {
                    Observable<K> source = Observable.just(o);
                    if (o instanceof Response) {
                        source = (Observable<K>) ResponseErrorHandler.getInstance().handleResponse((Observable) source, context);
                    }
                    return source;
                }
            });
        }
        // The optional transformer sits between subscribeOn and observeOn, so the stream is
        // switched to the main thread only after lifecycle binding.
        observable = observable.subscribeOn(Schedulers.io());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
