/*
 * Adapts an Observer: each event goes first to an optional LoadingHandler, then to an optional
 * downstream observer, with items converted from T to K by cover. Handler calls run directly on
 * the main thread and through the post variants on other threads. An error is first checked for an
 * RxException that carries an interceptor. It is then passed to handleErrorMessage before it
 * reaches the downstream.
 */
package com.obvelia.base.expand.rx;

import android.os.Looper;

import com.obvelia.base.net.RxException;
import com.obvelia.base.net.ResponseInterceptor;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T, K> implements Observer<T> {

  private LoadingHandler rxHandler;
  private Observer<K> source;
  private Disposable disposable;

  /**
   * The handler is attached to this observer before any subscription happens, so it can track the
   * observer from onStart onward.
   */
  public BaseObserver(LoadingHandler rxHandler, Observer<K> source) {
    this.rxHandler = rxHandler;
    if (this.rxHandler != null) {
      this.rxHandler.attach(this);
    }
    this.source = source;

  }

  public BaseObserver() {

  }

  public static boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  public void setRxHandler(LoadingHandler rxHandler) {
    this.rxHandler = rxHandler;
    if (this.rxHandler != null) {
      this.rxHandler.attach(this);
    }
  }

  public LoadingHandler getRxHandler() {
    return rxHandler;
  }

  /**
   * disposable is set only in onSubscribe, so cancel may be called only after subscription has
   * happened.
   */
  public void cancel() {
    disposable.dispose();
  }

  @Override
  public void onSubscribe(@NonNull Disposable d) {
    this.disposable = d;
    if (null != rxHandler) {
      rxHandler.onStart();
    }

    if (null != source) {
      // The downstream gets the same Disposable, so disposing through it also cancels the
      // upstream.
      source.onSubscribe(d);
    }
  }

  @Override
  public void onError(Throwable t) {
    if (null != rxHandler) {
      if (isMainThread()) {
        rxHandler.onError();
      } else {
        rxHandler.postError();
      }
    }

    boolean isRxException = t instanceof RxException;
    boolean isIntercept = false;
    ResponseInterceptor interceptor = null;

    if (isRxException) {
      RxException exception = (RxException) t;
      // Interception counts only when the exception is flagged and also holds an interceptor;
      // otherwise handleErrorMessage receives false and null.
      isIntercept = exception != null
          && exception.isIntercept() && exception.getInterceptor() != null;
      if (isIntercept) {
        interceptor = exception.getInterceptor();
      }
    }

    handleErrorMessage(isIntercept, interceptor, t);

    if (null != source) {
      source.onError(t);
    }

  }

  @Override
  public void onComplete() {
    if (null != rxHandler) {
      if (isMainThread()) {
        rxHandler.onComplete();
      } else {
        rxHandler.postComplete();
      }
    }

    if (null != source) {
      source.onComplete();
    }
  }

  @Override
  public void onNext(T t) {
    if (null != rxHandler) {
      if (isMainThread()) {
        rxHandler.onNext();
      } else {
        rxHandler.postNext();
      }
    }

    if (null != source) {
      // cover runs only when a downstream exists, so nothing is converted without one.
      source.onNext(cover(t));
    }
  }

  /**
   * Empty hook, called once per error before the downstream's onError.
   */
  public void handleErrorMessage(boolean isIntercept, ResponseInterceptor i, Throwable t) {
  }

  /**
   * 转化type
   */
  public abstract K cover(T t);
}
