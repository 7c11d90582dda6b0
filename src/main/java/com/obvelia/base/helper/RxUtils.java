/*
 * Prepares RxJava streams and observers for use from Android screens. applyTransforms passes each
 * emitted Response through the ErrorDispatcher singleton when a context is given, runs upstream
 * work on the io scheduler, optionally binds the stream to a lifecycle transformer, and delivers
 * results on the main thread. wrapObserver attaches an RxHandler to the observer, either in place
 * or by wrapping it.
 */
package com.obvelia.base.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.obvelia.base.c.rx.HandlerObserver;
import com.obvelia.base.c.rx.RxHandler;
import com.obvelia.base.c.rx.RxObserver;
import com.obvelia.base.net.ErrorDispatcher;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {


    /**
     * A null handler returns the observer untouched. An RxObserver is changed and returned as the
     * same instance, and any other observer gets a new HandlerObserver wrapper.
     */
    public static <K> Observer<K> wrapObserver(@NonNull final Observer<K> observer, RxHandler rxHandler) {
        if (rxHandler != null) {
            if (observer instanceof RxObserver) {
                ((RxObserver) observer).setRxHandler(rxHandler);
            } else {
                return new HandlerObserver<>(rxHandler, observer);
            }
        }
        return observer;
    }


    public static <K> Observable<K> applyTransforms(@NonNull final Observable<K> source, final Context context, LifecycleTransformer lifecycle) {
        Observable<K> result;
        if (context != null) {
            // Each item becomes a one-item Observable, so a Response can be handed to the
            // dispatcher as a stream along with the context. Other values pass through as they
            // are.
            result = source.flatMap(new Function<K, ObservableSource<K>>() {
                @Override
                public ObservableSource<K> apply(K result) {
                    Observable<K> o = Observable.just(result);
                    if (result instanceof Response) {
                        return (ObservableSource<K>) ErrorDispatcher.getInstance().dispatch((Observable) o, context);
                    } else {
                        return o;
                    }
                }
            });
        } else {
            result = source;
        }
        // subscribeOn comes before observeOn, so upstream work runs on io while only downstream
        // callbacks move to the main thread.
        result = result.subscribeOn(Schedulers.io());
        if (lifecycle != null) {
            result = result.compose(lifecycle);
        }
        return result.observeOn(AndroidSchedulers.mainThread());
    }
}
