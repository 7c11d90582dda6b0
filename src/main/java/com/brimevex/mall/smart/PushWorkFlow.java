/*
 * Decides per page when to ask the server for a smart push, and shows the result. Pages report
 * events through runFlow or its wrappers. When the page's scene appears in the manager's scene
 * string and has a "view_time" wait strategy, a 500 ms countdown runs to the strategy's target
 * time, bound to an event on the page's custom lifecycle. When leave is set, a "view_back" item or
 * the search-to-detail link strategy is bound to DESTROY_FROM_BACK instead. A consumed strategy of
 * respond type 1 queries the server, and a positive answer sets the manager's timeout, shows a
 * notice on the current activity and fires the stored feedback callback.
 */
package com.brimevex.mall.smart;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.NetApi;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.github.galnobex.libs.utils.app.Initializer;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.smart.lifecycle.CustomLifecycleTransformer;
import com.brimevex.mall.smart.notify.SmartPushNoticeView;
import com.brimevex.mall.smart.params.ASPPStrategyDTO;
import com.brimevex.mall.smart.params.SPPRespondPushStrategyDTO;
import com.brimevex.mall.smart.params.SPPRespondStrategyDTO;
import com.brimevex.mall.smart.params.SPPSceneFixBackStrategyDTO;
import com.brimevex.mall.smart.params.SPPSceneStrategyItemDTO;
import com.brimevex.mall.smart.params.SPPWaitStrategyDTO;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.MTActivityEvent;
import com.report.PageInfo;
import com.report.PageReporter;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @描述： 推送工作流
 */

public class PushWorkFlow {

    /**
     * Set only in runFlow when a view_time item is found, and overwritten by the next such call,
     * even with null. handleStrategyResponse reads it after a notice is shown, so a response is
     * delivered to whichever callback was stored most recently.
     */
    private FeedbackCallback feedbackCallback;
    /**
     * When non-empty, it is sent as page_key with every strategy request that this instance makes.
     */
    private String pageKey;
    /**
     * Holds the running wait countdown. scheduleWaitStrategy clears it before subscribing, so one
     * instance runs at most one countdown at a time. onTick clears it again once the strategy has
     * fired.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * Only records routing and runs no strategy. It returns early on a null page, an active
     * timeout or an empty scene. Otherwise, for a page with a referring page, it passes the scene
     * and the referrer's name to the manager, which counts goods_detail visits while a link chain
     * is marked.
     */
    public void startWorkFlow(SmartPushPage page) {
        if ((null == page) || SmartPushManager.getInstance().isTimeoutActive()) {
            return;
        }

        AppLogger.debug("SMART_PUSH_LOG", "==> start work flow:[" + page.toString() + "]");
        String scene = getPageName(page);
        if (TextUtils.isEmpty(scene)) {
            AppLogger.debug("SMART_PUSH_LOG", "==> work flow 无法获取到页面到scene信息:[" + page.toString() + "]");
            return;
        }

        // 全局 页面切换 数据更新
        PageInfo refPageInfo = page.getRefPageInfo();
        if (null != refPageInfo) {
            SmartPushManager.getInstance().onPageRouted(scene, refPageInfo.pageName);
        }
    }

    /**
     * The scene is derived from the page and no callback is stored. The stamp is 0, and
     * scheduleWaitStrategy later uses it as its reference time.
     */
    public void startEventFlow(SmartPushPage page, MTActivityEvent event, boolean leave) {
        runFlow(page, null, event, null, leave, 0);
    }

    /**
     * Eligibility is a substring test on the manager's scene string, so a scene contained inside a
     * longer listed name also matches, and a null or empty string makes nothing eligible. An
     * eligible scene without a view_time item returns before the leave step, while an ineligible
     * scene still reaches it when leave is true. Example: with scenes "home,goods_detail", scene
     * "goods_detail" that has a view_time item, and leave true, both the wait and the leave
     * handling run.
     */
    public void runFlow(final SmartPushPage page, String scene, final MTActivityEvent event, FeedbackCallback feedbackCallback, boolean leave, final long stamp) {
        if ((null == page) || SmartPushManager.getInstance().isTimeoutActive()) {
            return;
        }

        if (TextUtils.isEmpty(scene)) {
            scene = getPageName(page);
        }
        if (TextUtils.isEmpty(scene)) {
            AppLogger.debug("SMART_PUSH_LOG", "==> work flow 无法获取到页面到scene信息:[" + page.toString() + "]");
            return;
        }
        // Goes to handleWaitHit as its stamp and to the leave handling. In both paths it ends up
        // only in consumeStrategy's log line.
        long nowStamp = System.currentTimeMillis();

        final String screen = scene;
        String scenes = SmartPushManager.getInstance().getScenes();
        boolean eligible = !TextUtils.isEmpty(scenes) && scenes.contains(screen);
        if (eligible) {
            SPPSceneStrategyItemDTO item = SmartPushManager.getInstance().getStrategyItem(screen, "view_time");
            if (null != item) {
                this.feedbackCallback = feedbackCallback;
                handleWaitHit(page, event, screen, item, nowStamp, stamp);
            } else {
                AppLogger.debug("SMART_PUSH_LOG", "==> work flow 未命中Wait策略:[" + screen + "," + page.toString() + "]");
                return;
            }
        }

        if (leave) {
            handleLeaveStrategy(page, screen, nowStamp);
        }
    }

    /**
     * Skips runFlow's timeout and scene-list checks and goes straight to the view_back and link
     * lookup, using the current time.
     */
    public void startLeaveFlow(final SmartPushPage page, final String scene) {
        handleLeaveStrategy(page, scene, System.currentTimeMillis());
    }

    /** Same as {@link #runFlow}, for a page reporting one of its own scenes. */
    public void reportPageEvent(SmartPushPage page, String scene, MTActivityEvent event, FeedbackCallback feedbackCallback, boolean leave, long stamp) {
        runFlow(page, scene, event, feedbackCallback, leave, stamp);
    }

    /** Same as {@link #runFlow}, for a page starting a scene's wait case. */
    public void startCase(SmartPushPage page, String scene, MTActivityEvent event, FeedbackCallback feedbackCallback, boolean leave, long stamp) {
        runFlow(page, scene, event, feedbackCallback, leave, stamp);
    }

    /** Same as {@link #startLeaveFlow}. */
    public void bindLeavePage(SmartPushPage page, String scene) {
        startLeaveFlow(page, scene);
    }

    /**
     * Returns null for a null source. Otherwise it composes the source so that the page lifecycle,
     * filtered to DESTROY_FROM_BACK, is handed to CustomLifecycleTransformer as the trigger for
     * that stream.
     */
    private <T> Observable<T> bindUntilBackDestroy(Observable<MTActivityEvent> lifecycleSource,
                                                   @Nullable Observable<T> observable) {
        if (null == observable) {
            return null;
        }

        return observable.compose(new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return createBackDestroyTrigger(lifecycleSource, upstream);
            }
        });
    }

    private static ObservableSource createBackDestroyTrigger(Observable source, Observable upstream) {
        Observable<MTActivityEvent> destroy = source.filter(new Predicate<MTActivityEvent>() {
            @Override
            public boolean test(MTActivityEvent event) throws Exception {
                return isDestroyFromBack(event);
            }
        });
        return new CustomLifecycleTransformer<MTActivityEvent>(destroy).bind(upstream);
    }

    /**
     * Logs every lifecycle event it tests, not just the matches. The result depends only on
     * MTActivityEvent.equals.
     */
    private static boolean isDestroyFromBack(MTActivityEvent event) throws Exception {
        AppLogger.debug("SMART_PUSH_LOG", "==> customer Lifecycle delay 响应:["
                + event + "," + MTActivityEvent.DESTROY_FROM_BACK + ",]");

        return event.equals(MTActivityEvent.DESTROY_FROM_BACK);
    }

    /**
     * Works like bindUntilBackDestroy, but the trigger is the lifecycle filtered to the event
     * given here, which is the event passed into runFlow. Returns null for a null source.
     */
    private <T> Observable<T> bindUntilEvent(final Observable<MTActivityEvent> source,
                                             final MTActivityEvent event,
                                             @Nullable Observable<T> observable) {
        if (null == observable) {
            return null;
        }

        return observable.compose(new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return createEventTrigger(source, event, upstream);
            }
        });
    }

    /**
     * Unlike createBackDestroyTrigger, which calls bind, this applies the transformer directly to
     * the upstream.
     */
    private static ObservableSource createEventTrigger(Observable source, final MTActivityEvent event, Observable upstream) {
        Observable<MTActivityEvent> destroy = source.filter(new Predicate<MTActivityEvent>() {
            @Override
            public boolean test(MTActivityEvent source) throws Exception {
                return matchesLifecycleEvent(event, source);
            }
        });
        CustomLifecycleTransformer<MTActivityEvent> transformer = new CustomLifecycleTransformer<MTActivityEvent>(destroy);
        return transformer.apply(upstream);
    }

    private static boolean matchesLifecycleEvent(MTActivityEvent event, MTActivityEvent source) throws Exception {
        AppLogger.debug("SMART_PUSH_LOG", "==> auto close lifecycle 响应:[" + source + "," + event + "]");
        return source.equals(event);
    }

    /**
     * The parameter roles shift here. extr, the caller's stamp, becomes scheduleWaitStrategy's
     * reference time, and stamp, the time taken in runFlow, is carried through only for
     * consumeStrategy's log. Only a current strategy of type SPPWaitStrategyDTO starts a
     * countdown; any other strategy is logged and dropped.
     */
    private void handleWaitHit(SmartPushPage page, MTActivityEvent event, String scene, SPPSceneStrategyItemDTO item, long stamp, long extr) {
        AppLogger.debug("SMART_PUSH_LOG", "==> work flow 命中Wait策略:[" + scene + "," + page.toString() + "," + extr + "]");

        ASPPStrategyDTO strategy = item.getCurrentStrategy().second;
        if (strategy instanceof SPPWaitStrategyDTO) {
            scheduleWaitStrategy(page, event, extr, (SPPWaitStrategyDTO) strategy, item, stamp);
        } else {
            AppLogger.debug("SMART_PUSH_LOG", "==> work flow 未命中wait策略:[" + strategy + "," + page.toString() + "]");
        }
    }

    private void scheduleWaitStrategy(SmartPushPage page, MTActivityEvent event, long nowStamp, SPPWaitStrategyDTO waitStrategy, SPPSceneStrategyItemDTO item, long stamp) {
        if (null == waitStrategy || null == page) {
            return;
        }

        // result() gives the target time; null means there is nothing to wait for.
        Long targetStamp = waitStrategy.result();
        if (null == targetStamp) {
            return;
        }

        // A reference time at or past the target means the wait window is already over, so nothing
        // is scheduled.
        if (nowStamp >= targetStamp) {
            return;
        }

        Observable<Long> delay;
        final long interval = 500;
        // This is the number of whole 500 ms ticks, rounded down. Example: a gap of 3200 ms gives
        // 6. interval emits 0 to 5, take(6) stops after the sixth item, and tick 5 fires about
        // 3000 ms in. A gap under 500 ms gives 0, so a single Long.MAX_VALUE item is emitted at
        // once instead.
        final long time = (targetStamp - nowStamp) / interval;
        if (time > 0) {
            delay = Observable.interval(interval, TimeUnit.MILLISECONDS);
        } else {
            delay = Observable.just(Long.MAX_VALUE);
        }
        // At least one item is taken, which matches the single item of the short-gap path.
        long totalTimes = 0 < time ? time : 1;
        Observable<Long> observable = bindUntilEvent(page.getCustomLifecycle(), event, delay);
        if (null != observable) {
            // Disposes any countdown this instance started earlier, so a new wait replaces the old
            // one instead of running alongside it.
            if (null != disposables) {
                disposables.clear();
            }
            final long nowTime = totalTimes;
            observable
                    .take(totalTimes)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ARequestObserver<Object>() {
                        @Override
                        protected void onStart(Disposable disposable) {
                            super.onStart(disposable);
                            // Registering the subscription here lets the clears before a new wait
                            // and after firing cancel it.
                            disposables.add(disposable);
                        }

                        @Override
                        protected void handleData(Object data) {
                            onTick((Long) data);
                        }

                        protected void onTick(Long tick) {
                            if (null == tick) {
                                return;
                            }

                            AppLogger.debug("SMART_PUSH_LOG", "==> strategy consumer running :[" + tick + "," + item + "," + nowTime + "]");
                            // Fires only on the last expected tick, nowTime - 1, or on the
                            // Long.MAX_VALUE item, since that is at least 0. It reads
                            // item.getCurrentStrategy() again at that moment instead of reusing
                            // the strategy checked when the countdown was scheduled.
                            if (tick >= nowTime - 1) {
                                consumeStrategy(item.getScene(), item.getCurrentStrategy(), stamp);
                                if (null != disposables) {
                                    disposables.clear();
                                }
                            }
                        }

                        @Override
                        protected void handleError(String msg, int code) {
                            super.handleError(msg, code);
                            AppLogger.warn("SMART_PUSH_LOG", "==> strategy onError [" + msg + "," + code + "]");
                        }
                    });
        }
    }

    /**
     * Collects up to two candidates. The first is the scene's view_back item. The second is the
     * manager's link strategy, but only for a goods_detail page whose referrer is search_result.
     * Both go into one SPPSceneFixBackStrategyDTO, and whichever item its getEffectiveItem returns
     * is consumed with the given stamp.
     */
    private void handleLeaveStrategy(SmartPushPage page, final String scene, final long stamp) {
        SPPSceneStrategyItemDTO viewBack = SmartPushManager.getInstance().getStrategyItem(scene, "view_back");
        SPPSceneStrategyItemDTO linkStrategy = null;

        if (SmartPushManager.getInstance().hasLinkStrategy()) {
            PageInfo pageInfo = page.getPageInfo();
            PageInfo refPageInfo = page.getRefPageInfo();
            if (null != pageInfo && null != refPageInfo) {
                if ("goods_detail".equals(pageInfo.pageName) && "search_result".equals(refPageInfo.pageName)) {
                    linkStrategy = SmartPushManager.getInstance().getLinkStrategy();
                }
            }
        }

        // With neither candidate present, nothing is bound to the lifecycle.
        if ((null == viewBack) && (null == linkStrategy)) {
            AppLogger.debug("SMART_PUSH_LOG", "==> work flow 未命中Leave策略:[ " + scene + "," + page.toString() + "]");
            return;
        }
        AppLogger.debug("SMART_PUSH_LOG", "==> work flow 命中Leave策略:[ " + scene + "," + page.toString() + "]");
        Observable<SPPSceneFixBackStrategyDTO> observable = buildLeaveObservable(page, viewBack, linkStrategy);
        // The observable is null when no custom lifecycle could be found for the page.
        if (null != observable) {
            observable
                    .subscribe(new ARequestObserver<Object>() {
                        @Override
                        protected void handleData(Object data) {
                            onFixBackStrategy((SPPSceneFixBackStrategyDTO) data);
                        }

                        protected void onFixBackStrategy(SPPSceneFixBackStrategyDTO item) {
                            SPPSceneStrategyItemDTO itemDT = item.getEffectiveItem();
                            if (null != itemDT) {
                                consumeStrategy(itemDT.getScene(), itemDT.getCurrentStrategy(), stamp);
                            }
                        }

                        @Override
                        protected void handleError(String msg, int code) {
                            super.handleError(msg, code);
                            AppLogger.debug("SMART_PUSH_LOG", "==> msg:[" + msg + "," + code + "]");
                        }
                    });
        }
    }

    /**
     * An RxFragment uses its hosting context's lifecycle, and only when that context is itself a
     * SmartPushPage; the fragment's own lifecycle is not used. Any other page supplies its own
     * lifecycle. The single-item stream is bound to DESTROY_FROM_BACK, subscribed on io and
     * delivered on the main thread.
     */
    private Observable<SPPSceneFixBackStrategyDTO> buildLeaveObservable(SmartPushPage page, SPPSceneStrategyItemDTO viewBack, SPPSceneStrategyItemDTO strategy) {
        Observable<MTActivityEvent> lifecycle;
        if (page instanceof RxFragment) {
            Context context = ((RxFragment) page).getContext();
            lifecycle = (context instanceof SmartPushPage) ? ((SmartPushPage) context).getCustomLifecycle() : null;
        } else {
            lifecycle = page.getCustomLifecycle();
        }

        Observable<SPPSceneFixBackStrategyDTO> observable = null;
        if (null != lifecycle) {
            SPPSceneFixBackStrategyDTO viewStrategy = new SPPSceneFixBackStrategyDTO(viewBack, strategy);
            Observable res = bindUntilBackDestroy(lifecycle, Observable.just(viewStrategy));
            if (null != res) {
                observable = res.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }

        } else {
            AppLogger.debug("SMART_PUSH_LOG", "==> work flow 命中Leave策略 observable为空[" + page + "]");
        }
        return observable;
    }

    /**
     * extr appears only in the log. Only respond type 1 triggers a server request, with pair.first
     * as the action; any other type is logged and ignored.
     */
    private void consumeStrategy(String scene, Pair<String, ASPPStrategyDTO<?>> pair, long extr) {
        if (null == pair) {
            AppLogger.debug("SMART_PUSH_LOG", "==> strategy consumer action is NULL");
            return;
        }

        ASPPStrategyDTO action = pair.second;
        if (null == action) {
            AppLogger.debug("SMART_PUSH_LOG", "==> strategy consumer result is NULL");
            return;
        }

        AppLogger.debug("SMART_PUSH_LOG", "==> strategy consumer :[" + scene + "," + pair + "," + extr + "]");
        int type = action.respondType();
        switch (type) {
            case 1: {
                requestStrategy(scene, pair.first);
                break;
            }
            default: {
                AppLogger.debug("SMART_PUSH_LOG", "==> strategy consumer 无效策略命中 :[" + type + "]");
                break;
            }
        }
    }

    /**
     * Sends the scene, the action and the optional page key to the strategy endpoint, subscribed
     * on io. Unlike SmartPushManager's config request, no observeOn is set, so no delivery thread
     * is chosen here.
     */
    private void requestStrategy(final String screen, final String action) {
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("scene", screen);
        paramMap.put("action", action);
        if (!TextUtils.isEmpty(pageKey)) {
            paramMap.put("page_key", pageKey);
        }
        NetApi.createParams()
                .path("/v1/ads_platform/intelligence_reach_strategy")
                .params(paramMap)
                .request(SPPRespondStrategyDTO.class)
                .subscribeOn(Schedulers.io())
                .subscribe(new ARequestObserver<Object>() {
                    @Override
                    protected void handleData(Object data) {
                        onRespond((SPPRespondStrategyDTO) data);
                    }

                    protected void onRespond(SPPRespondStrategyDTO response) {
                        handleStrategyResponse(screen, action, response);
                    }
                });
    }

    /**
     * When the response is null or says not to show a push, a report is sent only for a response
     * with non-empty TData and its report flag set. The page info label joins scene and action
     * with a dot, so scene s and action a give "s.a". After that, the method returns.
     */
    private void handleStrategyResponse(final String screen, final String action, SPPRespondStrategyDTO response) {
        if ((null == response) || !response.isNeedPushShow()) {
            String msg = (null == response) ? null : response.getTData();
            AppLogger.debug("SMART_PUSH_LOG", "==> 策略命中，push数据结构异常[" + response + "]");
            if ((null != response) && !TextUtils.isEmpty(msg) && response.isReport()) {
                Context rt = getCurrentActivity();
                PageReporter pageReporter = (rt instanceof PageReporter) ? (PageReporter) rt : null;
                String pageInfo = screen + "." + action;
                ReportDataUtils.reportStrategyResponse(pageReporter, "intelligence_reach.push", pageInfo, msg, null, "0", "", "");
            }
            return;
        }

        // The timeout is set before display. So even when no activity is found below, runFlow and
        // startWorkFlow stay suppressed until the timeout passes.
        SmartPushManager.getInstance().setSysTimeout(response.getTimeOut());
        AppLogger.debug("SMART_PUSH_LOG", "==> 策略命中，触达Notification显示[" + response + "]");

        MainApp context = MainApp.getContext();
        SPPRespondPushStrategyDTO psPushSepcifics = response.getPushInfo();
        // The notice is built with the application context but shown on the current activity.
        SmartPushNoticeView msgNotice = new SmartPushNoticeView(context);

        Context act = getCurrentActivity();
        if (null != act) {
            msgNotice.show(act, psPushSepcifics, screen + "." + action, response.getTData());

            // The callback runs only after a notice has actually been shown.
            FeedbackCallback calldBack = this.feedbackCallback;
            if (null != calldBack) {
                calldBack.feedback();
            }

        } else {
            AppLogger.debug("SMART_PUSH_LOG", "==> 真实场景ctx无效[" + act + "]");
        }
    }

    /**
     * Returns the initializer's current context only when it is an Activity; otherwise it returns
     * null.
     */
    private Context getCurrentActivity() {
        Context c = Initializer.getInstance().getCurrentContext();
        return (c instanceof Activity) ? c : null;
    }

    /**
     * Gives an empty string for a null page or null page info. A null pageName is returned as it
     * is, and callers treat both cases as empty through TextUtils.isEmpty.
     */
    private String getPageName(SmartPushPage page) {
        if (null == page) {
            return "";
        }

        PageInfo pageInfo = page.getPageInfo();
        return (null == pageInfo) ? "" : pageInfo.pageName;
    }

}
