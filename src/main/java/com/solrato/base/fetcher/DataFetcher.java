package com.solrato.base.fetcher;

import com.solrato.base.fetch.Fetcher;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A {@link Fetcher} whose page comes from a blocking HTTP call: fetchHttpData runs on an IO
 * thread and the result is handed to the callback on the main thread. A null result or an
 * exception counts as a failure.
 */
public abstract class DataFetcher<T> implements Fetcher<T> {

    protected abstract List<T> fetchHttpData(int page, int pageSize);

    @Override
    public void fetch(final int page, final int pageSize, final Callback<T> callback) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                List<T> data;
                try {
                    data = fetchHttpData(page, pageSize);
                } catch (RuntimeException e) {
                    data = null;
                }
                final List<T> result = data;
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result == null) {
                            callback.onFailed(pageSize, page);
                        } else {
                            callback.onFetched(pageSize, page, result);
                        }
                    }
                });
            }
        });
    }
}
