/*
 * An RxObserver for Response streams. It unwraps each Response to its data through cover and hands
 * that data to onDataNext, which subclasses override instead of onNext. The no-argument and
 * one-argument constructors pass a null loading handler.
 */
package com.obvelia.base.net;

import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.expand.rx.RxObserver;

import io.reactivex.Observer;

public class ResponseObserver<T> extends RxObserver<Response<T>, T> {

    public ResponseObserver(LoadingHandler loadingHandler, Observer<T> observer) {
        super(loadingHandler, observer);
    }

    public ResponseObserver(Observer<T> observer) {
        super(null,observer);
    }

    public ResponseObserver() {
        super(null, null);
    }

    @Override
    public void onNext(Response<T> value) {
        // The parent's onNext runs first. A null Response reaches onDataNext as null data.
        super.onNext(value);
        onDataNext(cover(value));
    }

    /**
     * @Describe: 转化成目标对象
     */
    @Override
    public T cover(Response<T> value) {
        if (value == null) {
            return null;
        }
        return value.getData();
    }

    /**
     * @Describe: 使用这个替代onNext的方法
     */
    public void onDataNext(T data) {
    }
}
