/*
 * Loads mission data for the main screen, turns its notify entries into tab badges and turns its
 * popup map into a modal page URL. It also decides whether a stay dialog is shown on back.
 * needRequest blocks new mission requests while one is pending or done, until resetMissionStatus
 * or an error clears it. retryGetMission calls getMission again after a delay when the device ID
 * is missing or the request fails. Stay-dialog image URLs are preloaded into Glide's cache
 * separately.
 */
package com.brimevex.mall.business.main;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.solrato.base.text.StringUtils;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.model.bean.MissionBean;
import com.brimevex.mall.model.bean.StayInfo;
import com.brimevex.mall.model.bean.StayResource;
import com.brimevex.mall.model.net.BusinessApi;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.webview.PageQueryParam;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obvelia.base.net.Response;
import com.obvelia.base.net.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MainPresenter extends MainContract.Presenter {

    private static final String TAG = "MainPresenter";
    /**
     * Cleared just before a mission request is sent, and set again on error or by
     * resetMissionStatus; getMission returns early while it is false.
     */
    boolean needRequest = true;
    /**
     * Shared by both retry causes and only ever increased, so at most three delayed retries run
     * for this presenter.
     */
    int retryCount = 0;
    /**
     * Set once the stay dialog is shown, so later back checks skip the request.
     */
    boolean showBackDialoged = false;

    public MainPresenter(Context context, @NonNull MainContract.View view) {
        super(context, view);
    }

    @Override
    void getMission(boolean after_login) {
        AppLogger.debug(TAG, "getMission _in ");

        if (!needRequest) {
            return;
        }
        String deviceId = DeviceIdHelper.getInstance().getDeviceId2();
        // The device ID may not be ready yet, so wait a second and try again.
        if (TextUtils.isEmpty(deviceId)) {
            retryGetMission(1000, after_login);
            return;
        }
        AppLogger.debug(TAG, "getMission _begin ");

        HashMap<String, Object> map = new HashMap<>();
        map.putAll(ChannelInfo.buildPassParamMap(getContext()));
        map.putAll(PageQueryParam.getInstance().getParamMap("index"));
        map.put("platform", 50);
        if (after_login) {
            map.put("after_login", 1);
        }
        Observable<Response<MissionBean>> observable = ConfigApi.service()
                .missions(getPageDataHeader(), map);

        // Set before subscribing, so a call that arrives while this request is pending returns
        // early.
        needRequest = false;
        observable.map((Function<Response<MissionBean>, MissionBean>) Response::getData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<MissionBean>() {
                    @Override
                    protected void handleData(MissionBean missionBean) {
                        if (missionBean == null) return;
                        MissionBean.NotifyBean mission_notify = missionBean.getMission_notify();
                        MissionBean.NotifyBean my_notify = missionBean.getMy_notify();
                        // Posid is a fixed prefix plus the notify ID, so ID 12 gives
                        // coin_bubble.12.
                        if (mission_notify != null) mission_notify.setPosid("coin_bubble." + mission_notify.getId());
                        if (my_notify != null) my_notify.setPosid("person_bubble." + my_notify.getId());

                        if (getView() != null) {
                            // Both tabs are updated even when a notify entry is null, in which
                            // case null is passed to the view.
                            getView().updateTabNotify(3, mission_notify);
                            getView().updateTabNotify(5, my_notify);
                            checkShowDialog(missionBean);
                        }
                    }

                    @Override
                    protected void handleError(String message, int type) {
                        super.handleError(message, type);
                        Log.e(TAG, "onError: " + message);
                        // Setting needRequest back to true lets the delayed retry's getMission
                        // pass its guard.
                        needRequest = true;
                        retryGetMission(1000, after_login);
                    }
                });
    }


    //设备id为空或请求失败时延时重试
    private void retryGetMission(long delay, final boolean after_login) {
        // The count goes up before the check, so the first three calls schedule a retry and the
        // fourth and later calls return.
        retryCount++;
        if (retryCount > 3) {
            return;
        }
        // Observable.timer fires on the RxJava computation scheduler, so the retry is moved to the
        // main thread, and it is dropped when the screen is destroyed.
        Observable<Long> timer = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        if (getLifecycleProvider() != null) {
            timer = timer.compose(getLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY));
        }
        timer.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                AppLogger.debug(TAG, "retryGetMission _begin ");
                // The retry goes through getMission's guards again, so it does nothing if
                // needRequest is false by then.
                getMission(after_login);
            }
        });
    }

    @Override
    void resetMissionStatus() {
        needRequest = true;
    }


    /**
     * 滞留对话框资源预加载
     */
    @Override
    void perLoadDialogRes() {
        // No observeOn is applied, so handleData stays on the scheduler that delivers the
        // response; Glide preloads each URL without a target view.
        BusinessApi.service().stayResource(getPageDataHeader())
                .subscribeOn(Schedulers.io())
                .map((Function<Response<StayResource>, StayResource>) Response::getData)
                .subscribe(new ARequestObserver<StayResource>() {
                    @Override
                    protected void handleData(StayResource data) {
                        long loadStart = System.currentTimeMillis();
                        Context context = getContext();
                        if (data != null && !CollectionUtils.isEmpty(data.items) && context != null) {
                            for (String url : data.items) {
                                Glide.with(context)
                                        .load(url)
                                        .preload();
                            }
                        }
                        // Measures only the time to queue the preloads, because Glide's preload
                        // returns before the images are fetched.
                        TimeTracker.getInstance().trackSilently("==> main preLoadDialog duration:[" + (System.currentTimeMillis() - loadStart)+"]");
                    }
                });
    }

    @Override
    void checkShowBackDialog() {
        // The stay dialog is shown at most once per presenter; after that the view is told
        // straight away that there is none.
        if (showBackDialoged) {
            showNoBackDialogMsg();
            return;
        }
        Observable<Response<StayInfo>> observable = BusinessApi.service()
                .stayInfo(getPageDataHeader())
                .take(300, TimeUnit.MILLISECONDS);

        subscribe(observable, new ResponseObserver<StayInfo>() {
            // Stays true unless a response carries data, so a completion without a usable response
            // still ends in the no-dialog message.
            boolean showMsgOnComplete = true;

            @Override
            public void onNext(Response<StayInfo> stayInfoResponse) {
                super.onNext(stayInfoResponse);
                if (stayInfoResponse.getData() != null) {
                    showMsgOnComplete = false;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (showMsgOnComplete) {
                    Log.d(TAG, "checkShowBackDialog onComplete: ");
                    showNoBackDialogMsg();
                }
            }

            @Override
            public void onDataNext(StayInfo stayInfo) {
                // A missing template counts as no dialog.
                if (stayInfo == null || TextUtils.isEmpty(stayInfo.tpl)) {
                    showNoBackDialogMsg();
                    return;
                }

                if (getView() != null) {
                    // The flag is set only when a view exists to show the dialog.
                    showBackDialoged = true;
                    getView().showBackDialog(stayInfo);
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Log.d(TAG, "checkShowBackDialog onError: ");
                showNoBackDialogMsg();
            }
        }, null, getLifecycleProvider() == null ? null : getLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY));


    }

    private void showNoBackDialogMsg() {
        if (getView() != null) {
            getView().showNoBackDialogMsg();
        }
    }

    private void checkShowDialog(MissionBean missionBean) {
        Map<String, String> popupMap = missionBean.getPopup();
        if (CollectionUtils.isEmpty(popupMap)) return;

        // Replaces the app URL's path with popup_path (modal.html when that is empty) and appends
        // every popup entry plus __modal=1; popup {id: 7} gives .../modal.html?id=7&__modal=1.
        Uri baseUrl = Uri.parse(ServerUrls.getAppUrl());
        Uri.Builder builder = baseUrl.buildUpon();
        String popupPath = StringUtils.defaultIfEmpty(missionBean.getPopup_path(), "modal.html");
        builder.path(popupPath);

        for (Map.Entry<String, String> entry : popupMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.appendQueryParameter("__modal", "1");
        Uri uri = builder.build();
        String url = uri.toString();

        if (getView() != null) {
            getView().showMissionDialog(url);
        }
    }
}
