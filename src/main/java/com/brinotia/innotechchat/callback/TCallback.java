package com.brinotia.innotechchat.callback;

/**
 * Result of one request: exactly one of the two methods is called.
 */
public interface TCallback<T> {

    void onSuccess(T result);

    void onFailure(String msg);
}
