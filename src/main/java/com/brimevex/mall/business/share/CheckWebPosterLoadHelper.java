/*
 * Polls a web page, while a loading dialog is shown, to learn whether it has finished loading,
 * then runs a caller-supplied callback and tears itself down. startPollWebStatus starts an RxJava
 * interval whose ticks arrive on the main thread, and each tick asks the page through
 * checkWebLoadFinished. performFinishedResult runs the callback when the page answers "1" or when
 * the interval completes, then releaseAllSubscribe disposes the interval, dismisses the dialog and
 * drops every reference.
 */
package com.brimevex.mall.business.share;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.brimevex.mall.business.home.view.MTWebView;
import com.obvelia.base.view.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CheckWebPosterLoadHelper {

    private MTWebView mtWebView;
    private Activity activity;
    private Runnable runnable;
    private LoadingDialog loadingDialog;

    /**
     * Gives six ticks, at 0, 500, ..., 2500 ms. The completion action fires right after the sixth
     * tick, so the callback runs about 2.5 s after start even if the page never answers.
     */
    private final int LIMIT_MAX = 6;
    private final String WEB_LOAD_FINISHED = "1";
    private Disposable subscribe;

    public CheckWebPosterLoadHelper(MTWebView mtWebView, Activity activity, Runnable runnable) {
        this.mtWebView = mtWebView;
        this.activity = activity;
        this.runnable = runnable;
    }

    private void checkWebLoadFinished() {
        if (mtWebView == null) {
            return;
        }
        mtWebView.evaluateJavascript("javascript:window.mt_loadfinish()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Any answer other than "1" is ignored, and the next tick asks again.
                if (value.equals(WEB_LOAD_FINISHED)) {
                    performFinishedResult();
                }
            }
        });
    }

    public void startPollWebStatus() {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // Ticks are moved to the main thread because each one calls into the WebView through
        // checkWebLoadFinished.
        subscribe = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .take(LIMIT_MAX)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        checkWebLoadFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        performFinishedResult();
                    }
                });
    }


    private void performFinishedResult() {
        if (runnable != null) {
            runnable.run();
        }
        releaseAllSubscribe();
    }

    private void releaseAllSubscribe() {
        if (activity != null && !activity.isFinishing())
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
            subscribe = null;
        }
        // Clearing these makes a late JavaScript answer or a second finish call skip the callback,
        // so it runs at most once per poll.
        activity = null;
        runnable = null;
        mtWebView = null;
    }

}
