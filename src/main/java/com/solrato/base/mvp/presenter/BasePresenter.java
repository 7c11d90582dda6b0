/*
 * Holds the view through a WeakReference so the presenter does not keep an activity or fragment
 * alive; detachView clears that reference and then calls the subclass's onDestroy.
 */
package com.solrato.base.mvp.presenter;

import java.lang.ref.WeakReference;

/**
 * P层基类的实现<br>
 * 实现绑定View与解绑View<br>
 */
public abstract class BasePresenter<V> {

    protected WeakReference<V> mViewRef;

    public abstract void fetch();

    /**
     * 绑定View
     * @param view 传入泛型的v
     */
    public void attachView(V view){
        mViewRef = new WeakReference<V>(view);
    }

    /**
     * 获得绑定的View
     */
    public V getMvpView(){
        // mViewRef is null before attachView and after detachView, so call isAttachView first when
        // unsure.
        return mViewRef.get();
    }

    /**
     * 视图是否绑定
     */
    public boolean isAttachView(){
        return mViewRef !=null&&mViewRef.get()!=null;
    }

    /**
     * 解绑
     */
    public void detachView(){
        if( mViewRef !=null){
            mViewRef.clear();
            mViewRef=null;
        }
        onDestroy();
    }
    public abstract void onDestroy();

}
