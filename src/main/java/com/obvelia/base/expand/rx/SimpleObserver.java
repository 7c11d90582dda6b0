/*
 * Observer with no type conversion: cover returns each item unchanged, so the downstream receives
 * the same type.
 */
package com.obvelia.base.expand.rx;

import io.reactivex.Observer;

public class SimpleObserver<T> extends BaseObserver<T, T> {

  public SimpleObserver(LoadingHandler rxHandler, Observer<T> source) {
    super(rxHandler, source);
  }

  public SimpleObserver() {
  }

  @Override
  public T cover(T t) {
    return t;
  }

}
