/*
 * Polls a recommendation endpoint every five minutes on an RxJava io thread, stores the result in
 * RecommendModel, then tells an optional listener. start() and stop() own one interval
 * subscription, and lastRequestTime links runs so a restart keeps the five-minute spacing. With no
 * goodsId the list is stored as danmu; with one, list and pin_list are stored as the goods and top
 * lists.
 */
package com.brimevex.mall.app;

import android.text.TextUtils;

import com.brimevex.mall.api.DanmuApi;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.utils.AppLogger;
import com.report.PageReportHelper;
import com.report.PageReporter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DanmuHelper {
    private Disposable disposable;
    private DanmuApi api;
    private int page;
    private String goodsId;
    private DanmuListener listener;
    private Map<String, Object> extraParams;
    private long lastRequestTime = 0;
    private PageReporter reporter;

    public DanmuHelper(int page, String goodsId, DanmuListener listener, HashMap<String,Object> extraParams) {
        this.api = RetrofitServiceFactory.createService(DanmuApi.class);

        this.goodsId = goodsId;
        this.page = page;
        this.listener = listener;
        this.extraParams = extraParams;
    }

    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
    }

    public DanmuHelper(int page, String goodsId, DanmuListener listener) {
        this(page, goodsId, listener, null);
    }

    /**
     * Defaults: page 1, no goods id, no listener, no extra params.
     */
    public DanmuHelper() {
        this(1, null, null);
    }

    public void start() {
        // Disposes a running poll first so repeated start() calls never leave two timers.
        stop();
        // The first delay is what remains of 300000 ms since the last request, floored at 0.
        // Example: a request 120000 ms ago gives 180000; lastRequestTime 0 gives a negative value,
        // so 0 and an immediate request.
        long delay = Math.max(5 * 60 * 1000 - (System.currentTimeMillis() - lastRequestTime), 0);

        disposable = Observable.interval(delay, 5 * 60 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        request2();
                    }
                });
    }

    public void stop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void request2() {
        AppLogger.debug("DanmuHelper", "DanmuHelper::request():goodsId::" + goodsId);
        // Stamped before the call, so a failed request still counts toward the next start() delay.
        lastRequestTime = System.currentTimeMillis();
        // Created once so the API always receives a map.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        api.recommendDanmu(PageReportHelper.addHeaders(null, reporter), page, goodsId, extraParams)
                .enqueue(new ResponseCallback<RecommendDanmuResp>() {
                    @Override
                    public void onSuccess(RecommendDanmuResp data) {
                        handleResponse(data);
                    }

                    void handleResponse(RecommendDanmuResp data) {
                        // A null body or null data skips both the model update and the listener.
                        if (data != null && data.data != null) {
                            if (TextUtils.isEmpty(goodsId)) {
                                RecommendModel.getInstance().setRecommendDanmuList(data.data.list);
                            } else {
                                RecommendModel.getInstance().setRecommendGoodsList(data.data.list);
                                RecommendModel.getInstance().setRecommendTopList(data.data.pin_list);
                            }
                            if (listener != null) {
                                listener.requestSuccessed(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.requestFailed(msg);
                        }
                    }
                });
    }

    public interface DanmuListener {
        void requestSuccessed(RecommendDanmuResp result);

        void requestFailed(String msg);
    }

}
