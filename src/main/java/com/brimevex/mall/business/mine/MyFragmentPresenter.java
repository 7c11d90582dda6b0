/*
 * Loads the personal page's data and pushes it to the view. getModuleConfig reads the module list
 * through RxCacheManager with a cache-and-remote strategy, uses the static bricks for cached
 * results or an empty remote list, drops illegal entries, maps type strings to row types and calls
 * onModuleConfig. getRecommendGoods pages recommended goods using an offset and a ctx token kept
 * between calls, numbers goods across pages in goodsPos, and calls onGoodsList. reset clears that
 * paging state before a full reload.
 */
package com.brimevex.mall.business.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.response.ModuleConfig;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.helper.css.ReactType;
import com.brimevex.mall.helper.css.ReactCss;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.obvelia.base.net.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyFragmentPresenter extends MineContract.MinePresenter {

    private static final boolean debug = false;
    private static final String TAG = "MyFragmentPresenter";
    private PersonRequest request;
    /**
     * Holds the pending goods request. While it is not disposed, further load-more calls return
     * early.
     */
    private Disposable disposable;
    /**
     * Set to "0" for the first page and then to the server's offset. An empty offset means no more
     * pages.
     */
    private String listOffset = "0";
    /**
     * Token from the last response, sent back with the next page request.
     */
    private String ctx = "";
    /**
     * Running count across pages. The first page of 30 goods gets positions 1 to 30, and the next
     * page starts at 31.
     */
    private int goodsPos = 0;
    private final String key_cache = "mine_module_config";

    public MyFragmentPresenter(Context mContext, @NonNull MineContract.MineIView mvpView) {
        super(mContext, mvpView);
    }

    void reset() {
        listOffset = "0";
        ctx = "";
        goodsPos = 0;
    }

    /**
     * Created on first use and then reused.
     */
    private PersonRequest getRequest() {
        if (request == null) {
            request = RetrofitServiceFactory.createService(PersonRequest.class);
        }
        return request;
    }

    @Override
    void getRecommendGoods(boolean isRefresh) {
        if (isRefresh) {
            if (disposable != null) {
                disposable.dispose();
            }
            listOffset = "0";
            ctx = "";
            goodsPos = 0;
        }
        // Drops a call while the previous request is still pending. After a refresh dispose, a new
        // request is always made.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        disposable = getRequest().getGoodsList(getPageDataHeader(), "6", "30", listOffset, ctx)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    String title = "";
                    ArrayList<MineItem> list = new ArrayList<>();
                    if (response != null && response.data != null) {
                        // A null response or null data leaves offset and ctx unchanged, so hasMore
                        // reflects the previous offset.
                        listOffset = response.data.offset;
                        ctx = response.data.ctx;
                        title = response.data.title;
                        int size = response.data.items == null ? 0 : response.data.items.size();
                        for (int i = 0; i < size; i++) {
                            // Incremented before use, so numbering starts at 1 and matches
                            // position.
                            ++goodsPos;
                            GeneralGoodsEntity entity = response.data.items.get(i);
                            entity.posid = "recommend." + goodsPos;
                            entity.position = goodsPos;
                            list.add(new MineItem(5, entity));
                        }
                    }
                    if (getView() != null) {
                        getView().onGoodsList(title, list, !TextUtils.isEmpty(listOffset));
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().onGoodsList("", null, false);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getModuleConfig() {
        // Provides the generic Response<ModuleConfig> type the cache needs to deserialize stored
        // data.
        Type type = new TypeToken<Response<ModuleConfig>>() {
        }.getType();
        // onErrorReturn turns a network failure into an empty Response instead of an error signal.
        // The map runs once for each result the strategy emits, and from tells cached results
        // apart from remote ones.
        RxCacheManager.wrapperObservable(getRequest().getModuleConfig(getPageDataHeader(), ReactCss.getCurrentCode())
                        .onErrorReturn(throwable -> new Response<>()), key_cache, type,
                StrategyType.CACHE_AND_REMOTE)
                .map(booleanCacheResult -> {
                    boolean isRemoteData = booleanCacheResult.from == DataFromType.Remote;
                    Response<ModuleConfig> response = booleanCacheResult.data;
                    List<ModuleConfig.Item> list = new ArrayList<>();
                    if (isRemoteData && response != null && response.success() && response.getData() != null) {
                        list.addAll(response.getData().items);
                    }
                    if (!isRemoteData || CollectionUtils.isEmpty(list)) {
                        //如果是本地获取的数据，或者远端返回的数据为空，则使用本地静态数据
                        list.addAll(ModuleConfig.getStaticBricks());
                    }
                    // Filters in place. isLegal may also fill item.tpl on the entries it keeps.
                    for (Iterator<ModuleConfig.Item> i = list.iterator(); i.hasNext(); ) {
                        ModuleConfig.Item item = i.next();
                        if (!isLegal(item)) {
                            i.remove();
                        }
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ModuleConfig.Item>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<ModuleConfig.Item> items) {
                        invokeView(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, the static bricks go straight to invokeView without the
                        // isLegal filter.
                        invokeView(ModuleConfig.getStaticBricks());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Converts config items to rows, skipping any type map does not know. A null or empty input
     * still calls onModuleConfig, with an empty list.
     */
    private void invokeView(List<ModuleConfig.Item> items) {
        List<MineItem> data = new ArrayList<>();
        if (CollectionUtils.isEmpty(items)) {
            items = new ArrayList<>();
        }
        for (ModuleConfig.Item item : items) {
            int type = map(item.type);
            if (type < 0) continue;
            MineItem mineItem = new MineItem(type);
            mineItem.setConfigData(item);
            data.add(mineItem);
        }
        getView().onModuleConfig(data);
    }

    /**
     * 判断模块是否合法
     */
    private boolean isLegal(ModuleConfig.Item item) {
        if (item == null)
            return false;
        if (!ModuleConfig.isLegal(item.type))
            return false;
        if (TextUtils.equals(item.type, "dep_tpl")) {
            //获取模板css
            String css = ReactCss.getCss(ReactType.BRICK, item.tpl_id);
            //css和接口css都为空，则视为不合法
            if (TextUtils.isEmpty(css) && TextUtils.isEmpty(item.tpl)) {
                return false;
            }
            if (!TextUtils.isEmpty(css) && TextUtils.isEmpty(item.tpl)) {
                item.tpl = css;
            }
        }
        return true;
    }

    /**
     * Rows of type 5, 6 and 8 are never created from configuration. They are added in code by the
     * presenter and the fragment.
     */
    private int map(String type) {
        switch (type) {
            case "sys_my_account":
                return 1;
            case "sys_my_order":
                return 2;
            case "sys_my_fund":
                return 11;
            case "sys_my_coupon":
                return 3;
            case "sys_my_tools":
                return 4;
            case "dep_tpl":
                return 10;
            case "sys_my_ads":
                return 7;
            default:
                return -1;
        }
    }
}
