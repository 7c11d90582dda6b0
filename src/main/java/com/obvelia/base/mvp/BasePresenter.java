/*
 * Holds a view, a lazily created model, the view's LoadingHandler and, when the view is a
 * LifecycleProvider, that provider. Each subscribe variant wraps the observable through
 * ObservableHelper with the presenter's context and a lifecycle transformer, wraps the observer
 * with a loading handler, and then subscribes. onDestroy tears down the model and nulls every
 * reference. After that, subscribing runs with no response check, no lifecycle binding and no
 * default loading handler.
 */
package com.obvelia.base.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinotia.rxcache.data.CacheResult;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.helper.ObservableHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * @Describe: MVP 管理器 T is view
 */
public class BasePresenter<T extends MvpView2, K extends MvpView> {
    private K mModel;
    private T mView;
    private LoadingHandler loadingHandler;
    private LifecycleProvider lifecycleProvider;
    private Context mContext;


    public BasePresenter(Context mContext, @NonNull T mView) {
        this.mView = mView;
        // Read once here. setView does not refresh it, so a replaced view keeps the old handler.
        this.loadingHandler = mView.loadingHandler();
        this.mContext = mContext;
        // Lifecycle binding is automatic for views that are LifecycleProviders; other views can
        // supply one through setLifecycleProvider.
        if (this.mView instanceof LifecycleProvider) {
            this.lifecycleProvider = (LifecycleProvider) mView;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public T getView() {
        return mView;
    }

    public void setView(T mView) {
        this.mView = mView;
    }

    public void setModel(K mModel) {
        this.mModel = mModel;
    }

    public LoadingHandler getLoadingHandler() {
        return loadingHandler;
    }


    /**
     * 获取model对象
     */
    public K getModel() {
        // createModel returns null unless overridden. Without an override or setModel, every call
        // returns null and calls createModel again.
        if (mModel == null) {
            mModel = createModel(mContext);
        }
        return mModel;
    }

    /**
     * @Describe: 在onDestory中需要显示调用此方法，解除关联
     */
    public void onDestroy() {
        // The model is torn down first, then every reference is cleared so the view and context
        // can be released.
        if (mModel != null) {
            mModel.onDestroy();
        }
        this.mContext = null;
        this.mView = null;
        this.mModel = null;
        this.lifecycleProvider = null;
        this.loadingHandler = null;
    }


    protected K createModel(Context mContext) {
        return null;
    }

    /**
     * @Describe: Presenter 使用这个方法订阅一个Model对象
     */
    public <K> void subscribe(Observable<K> observable, Observer<K> observer) {
        subscribe(observable, observer, this.loadingHandler);
    }

    /**
     * @Describe: 包裹一个被观察者对象
     */
    public <K> Observable<K> wrapperObservable(Observable<K> observable, LifecycleTransformer transformer) {
        return ObservableHelper.wrapObservable(observable, mContext, transformer);
    }

    /**
     * @Describe: 包裹一个观察者对象
     */
    public <K> Observer<K> wrapperObserver(Observer<K> observer, LoadingHandler loadingHandler) {
        return ObservableHelper.wrapObserver(observer, loadingHandler);
    }

    /**
     * @Describe: Presenter 使用这个方法订阅一个Model对象
     */
    public <K> void subscribe(Observable<K> observable, Observer<K> observer, LoadingHandler loadingHandler) {
        // A fresh transformer is taken on every call. With no provider, the stream is not bound to
        // any lifecycle.
        LifecycleTransformer transformer = lifecycleProvider == null ? null : lifecycleProvider.bindToLifecycle();
        this.wrapperObservable(observable, transformer)
                .subscribe(this.wrapperObserver(observer, loadingHandler));

    }

    /**
     * Follows the same steps as the three-argument subscribe, typed for CacheResult streams.
     */
    public <K> void subscribe2(Observable<CacheResult<K>> observable, Observer<CacheResult<K>> observer, LoadingHandler loadingHandler) {
        LifecycleTransformer transformer = lifecycleProvider == null ? null : lifecycleProvider.bindToLifecycle();
        this.wrapperObservable(observable, transformer)
                .subscribe(this.wrapperObserver(observer, loadingHandler));

    }

    /**
     * The caller's transformer is used as given; null skips lifecycle binding.
     */
    public <K> void subscribe(Observable<K> observable, Observer<K> observer, LoadingHandler loadingHandler, LifecycleTransformer transformer) {
        this.wrapperObservable(observable, transformer)
                .subscribe(this.wrapperObserver(observer, loadingHandler));
    }

    /**
     * @Describe: 生命周期绑定到Presenter中
     */
    public void setLifecycleProvider(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    public LifecycleProvider getLifecycleProvider() {
        return lifecycleProvider;
    }

    /**
     * 绑定生命周期
     */
    @Deprecated
    public Observable bindLifecycle(@NonNull Observable observable) {
        // Without a provider, the observable is returned unchanged.
        if (lifecycleProvider != null) {
            if (lifecycleProvider != null) {
                return observable.compose(lifecycleProvider.bindToLifecycle());
            }
        }
        return observable;
    }

}
