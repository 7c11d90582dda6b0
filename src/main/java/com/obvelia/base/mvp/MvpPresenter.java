package com.obvelia.base.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obvelia.base.c.rx.RxHandler;
import com.obvelia.base.helper.RxUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Presenter of the BaseView/BaseModel generation: subscriptions get the view's RxHandler, the
 * Response error check and, when the view is a LifecycleProvider, its lifecycle.
 */
public class MvpPresenter<T extends BaseView, K extends BaseModel> {
    private Context context;
    private T view;
    private K model;
    private RxHandler rxHandler;
    private LifecycleProvider lifecycleProvider;

    public MvpPresenter(Context context, @NonNull T view) {
        this.context = context;
        this.view = view;
        this.rxHandler = view.loadingHandler();
        if (view instanceof LifecycleProvider) {
            this.lifecycleProvider = (LifecycleProvider) view;
        }
    }

    public Context getContext() {
        return context;
    }

    public T getView() {
        return view;
    }

    public K getModel() {
        return model;
    }

    public void setModel(K model) {
        this.model = model;
    }

    public <R> void subscribe(Observable<R> observable, Observer<R> observer) {
        LifecycleTransformer transformer = lifecycleProvider == null ? null : lifecycleProvider.bindToLifecycle();
        RxUtils.applyTransforms(observable, context, transformer).subscribe(RxUtils.wrapObserver(observer, rxHandler));
    }

    /**
     * Releases the model and drops every reference; later subscribe calls get no handler, no
     * lifecycle binding and no Response check.
     */
    public void onDestroy() {
        if (model != null) {
            model.release();
        }
        model = null;
        view = null;
        context = null;
        rxHandler = null;
        lifecycleProvider = null;
    }
}
