/*
 * Declares the base for share dialogs. A subclass supplies the layout through getLayoutId, which
 * onCreate inflates, and implements performShare for a chosen platform. The subclass also pushes
 * share results into publishSubject, which callers reach through getShareObservable. The hosting
 * Activity is held weakly, and mShareEntity carries the share content.
 */
package com.brimevex.mall.business.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.share.entity.RxShareResult;
import com.brimevex.mall.entity.ShareEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;

/**
 * 基础--分享抽象view
 */

public abstract class BaseShareView extends Dialog implements IShareView {

    /**
     * Built from the constructor's context, so it does not keep a closed Activity alive while the
     * dialog lives on.
     */
    protected WeakReference<Activity> weakReference;
    protected ShareEntity mShareEntity;
    /**
     * Replaced on every getShareObservable call. Subclasses emit into whichever subject was
     * created last.
     */
    protected PublishSubject<RxShareResult> publishSubject;

    private BaseShareView(@NonNull Context context) {
        super(context);
    }

    public BaseShareView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws ClassCastException.
        weakReference = new WeakReference<>((Activity) context);
    }

    /**
     * 获取分享的View的资源id
     *
     * @return 资源id
     */
    public abstract int getLayoutId();


    /**
     * 执行分享方法
     *
     * @param shareMedia 分享平台
     */
    public abstract void performShare(SHARE_MEDIA shareMedia);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is resolved here on first show, so a subclass must return a valid layout id
        // before show is called.
        setContentView(getLayoutId());

    }

    /**
     * 分享动作返回的Observable
     *
     * @return Observable
     */
    public Observable<RxShareResult> getShareObservable() {
        // Each call swaps in a fresh subject. Subscribers of an earlier Observable get nothing
        // emitted after this point, and a PublishSubject only delivers items emitted after
        // subscription.
        publishSubject = PublishSubject.create();
        return publishSubject;
    }
}
