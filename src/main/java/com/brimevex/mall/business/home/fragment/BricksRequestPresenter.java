/*
 * Builds the requests for home, V3 template and channel brick pages, then turns each brick's raw
 * conf into a typed view model chosen by brick_type. buildBrickProcess splits a brick list in two:
 * react bricks (type 8) each get their own parse task, and the rest are parsed together in one
 * batch. The two results are joined and rebuilt in input order through originIndex, then delivered
 * on the Android main thread. Bricks are changed in place, since originIndex and targetModel are
 * written on the objects passed in. All parsing runs on one of two schedulers held by the
 * presenter, picked by whether from is "cache".
 */
package com.brimevex.mall.business.home.fragment;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.github.galnobex.libs.basic.net.NetApi;
import com.github.galnobex.libs.utils.JsonConvertUtils;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.strategy.StrategyType;
import com.brimevex.mall.business.common.model.BannerConfModel;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.BrickGroupConfModel;
import com.brimevex.mall.business.common.model.BrickReactModel;
import com.brimevex.mall.business.common.model.CouponConfModel;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.model.GradientPriceConfModel;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.frgt.v3.data.V3HomeListResponseDTO;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.rx.SchedulerFactory;
import com.brimevex.mall.utils.ChannelInfo;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.webview.PageQueryParam;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.obvelia.base.LogHelper;
import com.obvelia.base.view.react.ReactDataUtil;
import com.solrato.base.binder.BaseItem;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BricksRequestPresenter {
    /**
     * Used when from is "cache". Like mainScheduler below, it is built once per presenter and
     * chosen by getScheduler.
     */
    private Scheduler cacheScheduler = new SchedulerFactory(2).create();
    private Scheduler mainScheduler = new SchedulerFactory(3).create();

    /**
     * Requests one page of home bricks, 20 at a time from the given offset, and records the start
     * silently in the time tracker.
     */
    public Observable<BrickResponse> requestHomeBricks(Context context, PageReporter reporter, String offset) {
        TimeTracker.getInstance().trackSilently("brick request start");
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("size", 20);
        params.put("offset", offset);
        // Channel and page query parameters are added after size and offset, so a duplicate key in
        // those maps replaces the value put above.
        params.putAll(ChannelInfo.buildPassParamMap(context));
        params.putAll(PageQueryParam.getInstance().getParamMap("index"));
        // The reporter's page data goes into the request headers through PageReportHelper, with
        // null passed as the existing headers.
        return NetApi.createRequest()
                .path("/v2/home/bricks")
                .params(params)
                .headers(PageReportHelper.addHeaders(null, reporter))
                .request(BrickResponse.class);
    }

    /**
     * One page of the V3 home template. The first page goes out with templateId -1 and offset "0";
     * later pages send back the template id and offset of the previous response.
     */
    public Observable<V3HomeListResponseDTO> requestV3IndexTemplate(Context context, PageReporter reporter, String offset, int templateId) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("size", 20);
        params.put("offset", offset);
        params.put("template_id", templateId);
        // Same merge order as the home request: a duplicate key from these maps overrides size,
        // offset or template_id.
        params.putAll(ChannelInfo.buildPassParamMap(context));
        params.putAll(PageQueryParam.getInstance().getParamMap("index"));
        return NetApi.createRequest()
                .path("/v3/home/bricks")
                .params(params)
                .headers(PageReportHelper.addHeaders(null, reporter))
                .request(V3HomeListResponseDTO.class);
    }

    /**
     * Requests a channel's bricks. Unlike the home requests, it adds no channel or page query
     * parameters, and size is sent as the caller's string.
     */
    public Observable<CacheResult<BrickResponse>> requestChannelBricks(PageReporter reporter, String from, String size, String offset, boolean isCacheRequest) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("size", size);
        params.put("offset", offset);
        // from is appended to the path, so one channel name selects both the endpoint and, below,
        // the cache key.
        Observable<BrickResponse> requestObservable = NetApi.createRequest()
                .path("/v2/channels/bricks/" + from)
                .headers(PageReportHelper.addHeaders(null, reporter))
                .params(params)
                .request(BrickResponse.class);
        // Wraps the request in the cache manager under key from: a cache request uses FIRST_REMOTE
        // and any other uses ONLY_REMOTE.
        return RxCacheManager.wrapperObservable(
                requestObservable,
                from,
                BrickResponse.class,
                isCacheRequest ? StrategyType.FIRST_REMOTE : StrategyType.ONLY_REMOTE
        );
    }

    /**
     * Fills each brick's targetModel from its conf and emits one list in input order. Example: for
     * [A type 1, B type 8, C type 3], B goes to its own task while A and C go to one batch. Both
     * results are put into a SparseArray by originIndex as {0:A, 1:B, 2:C} and read back as A, B,
     * C.
     */
    public Observable<List<BrickResponse.Brick>> buildBrickProcess(List<BrickResponse.Brick> bricks, final String from) {
        // A null list yields an observable that completes without emitting, so doOnNext and the
        // subscriber's onNext never run. An empty list still emits an empty list.
        if (bricks == null) {
            return Observable.empty();
        }
        // Taken before processing so that the size check and the rebuild loop below cover every
        // input position.
        final int originSize = bricks.size();
        // The outer flatMap is subscribed on the scheduler for from, and its list is observed on
        // the Android main thread, so the doOnNext logging and the caller's onNext run there.
        return Observable.just(bricks)
                .flatMap(new Function<List<BrickResponse.Brick>, Observable<List<BrickResponse.Brick>>>() {
                    @Override
                    public Observable<List<BrickResponse.Brick>> apply(List<BrickResponse.Brick> list) throws Exception {
                        List<Observable<BrickResponse.Brick>> asyncTaskList = new ArrayList<>();
                        List<BrickResponse.Brick> syncTaskList = new ArrayList<>();
                        int taskSize = list.size();
                        for (int i = 0; i < taskSize; i++) {
                            final BrickResponse.Brick brick = list.get(i);
                            // Input position, used after the join to restore order, since the two
                            // branches finish separately.
                            brick.originIndex = i;
                            // react bricks are parsed one by one on their own scheduler
                            if (brick.brick_type == 8) {
                                // Each react brick gets its own observable, subscribed on the
                                // scheduler for from, with the parse time logged under the
                                // TimeTracker tag.
                                asyncTaskList.add(Observable.just(brick)
                                        .map(new Function<BrickResponse.Brick, BrickResponse.Brick>() {
                                            @Override
                                            public BrickResponse.Brick apply(BrickResponse.Brick brick) throws Exception {
                                                long startTime = System.currentTimeMillis();
                                                // processSingleBrick mutates and returns the same
                                                // brick object.
                                                brick = processSingleBrick(brick);
                                                AppLogger.debug("TimeTracker", "apply [" + from + "] one brick end"
                                                        + brick.brick_type + " - " + brick.posid
                                                        + " duration:[" + (System.currentTimeMillis() - startTime) + "]"
                                                );
                                                return brick;
                                            }
                                        })
                                        .subscribeOn(getScheduler(from))
                                );
                            } else {
                                // Every other type is parsed in a single transformBrickList pass.
                                syncTaskList.add(brick);
                            }
                        }
                        // With no react bricks the zip is skipped. Zipping an empty source list
                        // completes without emitting, which would make the zipWith below emit
                        // nothing either.
                        if (asyncTaskList.isEmpty()) {
                            return transformBrickList(syncTaskList, from);
                        } else {
                            // delayError is true, so an error from one react task is held until
                            // the others finish. The buffer size equals the number of tasks.
                            return Observable.zipIterable(
                                    asyncTaskList,
                                    new Function<Object[], List<BrickResponse.Brick>>() {
                                        @Override
                                        public List<BrickResponse.Brick> apply(Object[] array) throws Exception {
                                            AppLogger.debug("TimeTracker", "zip apply start");
                                            List<BrickResponse.Brick> result = new ArrayList<>();
                                            for (Object item : array) {
                                                if (item instanceof BrickResponse.Brick) {
                                                    BrickResponse.Brick brick = (BrickResponse.Brick) item;
                                                    // A react brick whose parse left targetModel null is
                                                    // dropped here and is absent from the final list.
                                                    // Non-react bricks are kept even with a null model.
                                                    if (brick.targetModel != null) {
                                                        result.add(brick);
                                                    }
                                                }
                                            }
                                            return result;
                                        }
                                    },
                                    true,
                                    asyncTaskList.size()
                            ).zipWith(transformBrickList(syncTaskList, from), new BiFunction<List<BrickResponse.Brick>, List<BrickResponse.Brick>, List<BrickResponse.Brick>>() {
                                        @Override
                                        public List<BrickResponse.Brick> apply(List<BrickResponse.Brick> processedReactBrickList, List<BrickResponse.Brick> processedOtherList) throws Exception {
                                            SparseArray<BrickResponse.Brick> bricksSparseArray = new SparseArray<>();
                                            //put brick task to bricks sparseArray
                                            for (BrickResponse.Brick reactBrick : processedReactBrickList) {
                                                if (reactBrick != null) {
                                                    // Keyed by originIndex, so a brick lands at its
                                                    // input position whichever branch produced it.
                                                    bricksSparseArray.put(reactBrick.originIndex, reactBrick);
                                                }
                                            }
                                            for (BrickResponse.Brick otherBrick : processedOtherList) {
                                                if (otherBrick != null) {
                                                    bricksSparseArray.put(otherBrick.originIndex, otherBrick);
                                                }
                                            }
                                            //sort bricks with change
                                            int changeSize = bricksSparseArray.size();

                                            // Only logs. With 5 inputs and one dropped react
                                            // brick, the array holds 4, the message reads [5] to
                                            // [4], and processing continues.
                                            if (originSize != changeSize) {
                                                LogHelper.logError(new IndexOutOfBoundsException("home brick size changed from:" + from
                                                        + ",size changed:[" + originSize + "] to [" + changeSize + "]"));
                                            }
                                            List<BrickResponse.Brick> resultBricks = new ArrayList<>();
                                            // Walks every input index and skips the gaps left by
                                            // dropped bricks, so the bricks that remain keep their
                                            // relative order.
                                            for (int i = 0; i < originSize; i++) {
                                                BrickResponse.Brick changedBrick = bricksSparseArray.get(i);
                                                if (changedBrick != null) {
                                                    resultBricks.add(changedBrick);
                                                }
                                            }
                                            return resultBricks;
                                        }
                                    }
                            );
                        }
                    }
                })
                .subscribeOn(getScheduler(from))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        TimeTracker.getInstance().trackSilently("new Process[" + from + "] onStart");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Records the failure message under from before the error reaches the
                        // subscriber.
                        TimeTracker.getInstance().trackSilently("new Process[" + from + "] error [" + throwable.getMessage() + "]");
                    }
                })
                .doOnNext(new Consumer<List<BrickResponse.Brick>>() {
                    @Override
                    public void accept(List<BrickResponse.Brick> bricks) throws Exception {
                        TimeTracker.getInstance().trackSilently("new Process[" + from + "] onNext [" + bricks.size() + "]");
                    }
                });
    }

    private Scheduler getScheduler(String from) {
        // The match ignores case, so "Cache" also selects cacheScheduler; null or any other value
        // gets mainScheduler.
        return "cache".equalsIgnoreCase(from) ? cacheScheduler : mainScheduler;
    }

    /**
     * Parses every brick of the list in place on the scheduler for from and emits that same list
     * object once.
     */
    private Observable<List<BrickResponse.Brick>> transformBrickList(List<BrickResponse.Brick> list, String from) {
        return Observable.just(list).map(new Function<List<BrickResponse.Brick>, List<BrickResponse.Brick>>() {
                    @Override
                    public List<BrickResponse.Brick> apply(List<BrickResponse.Brick> list) throws Exception {
                        for (BrickResponse.Brick brick : list) {
                            processSingleBrick(brick);
                        }
                        return list;
                    }
                })
                .subscribeOn(getScheduler(from));
    }

    /**
     * Re-serialises conf to JSON and parses it into the model class that brick_type selects. The
     * brick is changed in place and returned.
     */
    private BrickResponse.Brick processSingleBrick(BrickResponse.Brick brick) {
        BaseItem model = null;
        int brick_type = brick.brick_type;
        String conf = JsonConvertUtils.toJson(brick.conf);
        // With empty JSON the brick is returned untouched, so targetModel keeps whatever value it
        // already had.
        if (TextUtils.isEmpty(conf)) {
            return brick;
        }
        // A brick_type outside 1 to 8 matches no branch and ends with targetModel set to null.
        if (brick_type == 1) {
            model = JsonUtils.parseJsonSafely(conf, ShortcutConfModel.class);
        } else if (brick_type == 2) {
            model = JsonUtils.parseJsonSafely(conf, BrickGroupConfModel.class);
        } else if (brick_type == 3) {
            model = JsonUtils.parseJsonSafely(conf, BrickConfModel.class);
        } else if (brick_type == 4) {
            model = JsonUtils.parseJsonSafely(conf, FlashSaleConfModel.class);
        } else if (brick_type == 5) {
            model = JsonUtils.parseJsonSafely(conf, BannerConfModel.class);
        } else if (brick_type == 6) {
            model = JsonUtils.parseJsonSafely(conf, CouponConfModel.class);
        } else if (brick_type == 7) {
            model = JsonUtils.parseJsonSafely(conf, GradientPriceConfModel.class);
        } else if (brick_type == 8) {
            BrickReactModel reactModel;
            // Any exception while parsing or building the ReactBean is caught and leaves model
            // null, including the one thrown when reactModel is null. The zip step then drops that
            // brick.
            try {
                reactModel = JsonUtils.parseJsonSafely(conf, BrickReactModel.class);
                model = ReactDataUtil.parseReactBean(reactModel.template, reactModel.data);
            } catch (Exception e) {
                e.printStackTrace();
                model = null;
            }
        }
        brick.targetModel = model;
        return brick;
    }
}
