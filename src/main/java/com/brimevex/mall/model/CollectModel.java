/*
 * Handles the user's favourite goods and shops: paged lists of each, adding and removing a
 * favourite, and copying the sets of favourite ids into the local database. List calls parse their
 * reply into a response entity for a ResultCallback. Add and remove calls pass the raw text to a
 * StringResponseListener. The two id sync calls take no callback. On a non-empty reply they parse
 * the JSON on an io thread, empty the local table through DaoUtils, save each id again, and only
 * log errors. Requests carry page-report headers and the application context as tag.
 */
package com.brimevex.mall.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.CollectShopId;
import com.brimevex.mall.entity.response.CollectGoodsListEntity;
import com.brimevex.mall.entity.response.CollectShopListEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.AppConstants.ApiEndpoints;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DaoUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.RequestParams;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.socks.okhttp.plus.OkHttpProxy;
import com.socks.okhttp.plus.b.OkCallback;
import com.socks.okhttp.plus.c.OkTextParser;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏商品
 */
public class CollectModel {
    /**
     * Log tag used when a sync pipeline reports an error.
     */
    private static final String TAG = "CollectModel";
    /**
     * Public static and set in getInstance; without a private constructor, other code can still
     * make instances.
     */
    public static CollectModel instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static CollectModel getInstance() {
        if (instance == null) {
            instance = new CollectModel();
        }
        return instance;
    }


    /**
     * Asks for one page of favourite shops, sending pageSize as size and lastId as offset. The
     * reply is parsed as CollectShopListEntity.
     */
    public void loadShopListData(PageReporter reporter, final ResultCallback<CollectShopListEntity> iHttpResponse, int pageSize, String lastId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", pageSize + "");
        // Concatenation turns the values into text: pageSize 20 and lastId 105 give size=20 and
        // offset=105, and a null lastId is sent as the text null.
        params.put("offset", lastId + "");

        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.favoriteMallsListUrl + RequestParams.toQueryString(params))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        // Logs the full reply before the callback check, so it is logged even when
                        // no callback was given.
                        AppLogger.debug(s);
                        if (iHttpResponse != null) {
                            CollectShopListEntity response = JsonUtils.parseJson(s, CollectShopListEntity.class);
                            iHttpResponse.onSuccess(code, response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });
    }

    /**
     * Same paging scheme as loadShopListData, applied to the favourite goods list and parsed as
     * CollectGoodsListEntity.
     */
    public void loadGoodsInfoData(PageReporter reporter, final ResultCallback<CollectGoodsListEntity> iHttpResponse, int pageSize, String lastId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", pageSize + "");
        params.put("offset", lastId + "");
        OkHttpProxy.get()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.favoriteGoodsListUrl + RequestParams.toQueryString(params))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        if (iHttpResponse != null) {
                            CollectGoodsListEntity response = JsonUtils.parseJson(s, CollectGoodsListEntity.class);
                            iHttpResponse.onSuccess(code, response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });
    }


    /**
     * Marks goods as a favourite with a body-less POST to favoriteGoodsLikeUrl after String.format
     * inserts goodsId. delGoods sends DELETE to the same formatted URL, so that one URL both adds
     * and removes the favourite.
     */
    public void collectGoods(PageReporter reporter, final StringResponseListener iHttpResponse, String goodsId) {
        OkHttpProxy.post()
                .setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(String.format(ApiEndpoints.favoriteGoodsLikeUrl, goodsId))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });
    }


    /**
     * Shop counterpart of collectGoods: POST to favoriteMallsLikeUrl formatted with shopId, with
     * the raw reply handed on.
     */
    public void collectShop(PageReporter reporter, final StringResponseListener iHttpResponse, String shopId) {
        OkHttpProxy.post().setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(String.format(ApiEndpoints.favoriteMallsLikeUrl, shopId))
                .setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });

    }

    /**
     * Removes a goods favourite. The reply text is passed on unparsed, so the caller decides from
     * code and body whether it worked.
     */
    public void delGoods(PageReporter reporter, final StringResponseListener iHttpResponse, String goodsId) {

        OkHttpProxy.delete().setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(String.format(ApiEndpoints.favoriteGoodsLikeUrl, goodsId)).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });
    }

    /** Without page headers; see {@link #collectGoods(PageReporter, StringResponseListener, String)}. */
    public void collectGoods(StringResponseListener iHttpResponse, String goodsId) {
        collectGoods(null, iHttpResponse, goodsId);
    }

    /** Without page headers; see {@link #delGoods(PageReporter, StringResponseListener, String)}. */
    public void delGoods(StringResponseListener iHttpResponse, String goodsId) {
        delGoods(null, iHttpResponse, goodsId);
    }

    /**
     * Removes a shop favourite with DELETE on the URL that collectShop posts to.
     */
    public void delShop(PageReporter reporter, final StringResponseListener iHttpResponse, String id) {
        OkHttpProxy.delete().setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(String.format(ApiEndpoints.favoriteMallsLikeUrl, id)).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onSuccess(code, s);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (iHttpResponse != null) {
                            iHttpResponse.onFailure(e);
                        }
                    }
                });

    }


    /**
     * Refreshes the local copy of favourite shop ids. The reply is read as an object with an int
     * code and a data.ids array. For {"code":0,"data":{"ids":["7","9"]}},
     * DaoUtils.clearCollectShops is called and a CollectShopId is saved for 7 and for 9. The
     * result is reported to no one, so callers cannot tell when the sync has finished.
     */
    public void getCollectShopIds(PageReporter reporter) {
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.favoriteMallsIdUrl).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        // An empty or null body ends the sync here, leaving the stored ids
                        // untouched.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        // Parsing and database writes run inside map steps. subscribeOn therefore
                        // moves them to an io thread, and any exception thrown in them, including
                        // a JSON parse error, arrives at onError instead of escaping the HTTP
                        // callback.
                        Observable.just(s).map(new Function<String, List<String>>() {
                            @Override
                            public List<String> apply(final String s) throws Exception {
                                AppLogger.debug("getCollectGoodsIds 店铺----->" + " s:" + s);

                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                JsonObject object = parser.parse(s).getAsJsonObject();  //创建JsonObject对象
                                // A missing code field makes get return null and getAsInt throw,
                                // which also ends in onError.
                                if (object.get("code").getAsInt() != 0) {
                                    throw new RuntimeException("接口code 不为0");
                                }
                                JsonObject data = object.get("data").getAsJsonObject();
                                // ids is written back out as JSON text so that Gson can read it
                                // again as a list of strings.
                                String ids = data.get("ids").toString();
                                AppLogger.debug("getCollectGoodsIds 店铺----->" + " ids:" + ids);
                                List<String> list = new Gson()
                                        .fromJson(ids, new TypeToken<List<String>>() {
                                        }.getType());
                                // Clearing only when the list parsed means a null ids value leaves
                                // the old rows in place. An ids of null parses to a null list, so
                                // nothing is cleared, and the empty list passed on means nothing
                                // is saved either.
                                if (list != null) {
                                    DaoUtils.clearCollectShops();
                                    AppLogger.debug("getCollectGoodsIds 店铺----->" + " 删除所有:" + ids);
                                }
                                // A null list becomes an empty one, so the save step below never
                                // iterates over null.
                                return list == null ? Collections.<String>emptyList() : list;
                            }
                        })
                                .map(new Function<List<String>, Boolean>() {
                                    @Override
                                    public Boolean apply(List<String> list) throws Exception {

                                        // Because the table was cleared first, it ends up holding
                                        // exactly the server's ids, and any removed on the server
                                        // drop out.
                                        for (String l : list) {
                                            AppLogger.debug("getCollectGoodsIds 店铺----->" + " 添加:" + l);
                                            CollectShopId goodsId = new CollectShopId();
                                            goodsId.setContentId(l);
                                            DaoUtils.save(goodsId);
                                        }
                                        // The Boolean goes unused, since the observer ignores
                                        // onNext.
                                        return true;
                                    }
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    // onSubscribe, onNext and onComplete do nothing, so no
                                    // Disposable is kept and the sync cannot be cancelled from
                                    // here.
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {

                                    }

                                    // Only failures leave a trace, as a log entry under TAG. The
                                    // local table stays as far as the pipeline got before the
                                    // error.
                                    @Override
                                    public void onError(Throwable e) {
                                        AppLogger.error(TAG, "onError: ", e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    // A failed request is ignored, so the local ids keep their previous values.
                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }


    /**
     * 获取收藏商品ID 列表
     */
    public void getCollectGoodsIds(PageReporter reporter) {

        // Goods counterpart of getCollectShopIds, with the same reply shape, threading and error
        // handling, filling the CollectGoodsId table.
        OkHttpProxy.get().setHeaders(PageReportHelper.addHeaders(null, reporter))
                .setUrl(ApiEndpoints.favoriteGoodsIdUrl).setTag(MainApp.getContext())
                .enqueue(new OkCallback<String>(new OkTextParser()) {
                    @Override
                    public void onSuccess(int code, String s) {
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        Observable.just(s).map(new Function<String, List<String>>() {
                            @Override
                            public List<String> apply(final String s) throws Exception {
                                AppLogger.debug("getCollectGoodsIds -----> s:" + s);
                                List<String> list = new ArrayList<>();
                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                JsonObject object = parser.parse(s).getAsJsonObject();  //创建JsonObject对象
                                String ids;
                                // A code other than 0 throws, which skips the clearing below and
                                // ends in onError.
                                if (object.get("code").getAsInt() == 0) {
                                    JsonObject data = object.get("data").getAsJsonObject();
                                    ids = data.get("ids").toString();
                                    list = new Gson()
                                            .fromJson(ids, new TypeToken<List<String>>() {
                                            }.getType());
                                    AppLogger.debug("getCollectGoodsIds ----->" + "ids " + ids);
                                } else {
                                    throw new RuntimeException("接口code 不为0");
                                }

                                // Unlike the shop sync, the table is cleared whenever code is 0,
                                // even when ids is null and list is null. The empty list returned
                                // in that case leaves the goods table empty.
                                DaoUtils.clearCollectGoods();
                                AppLogger.debug("getCollectGoodsIds ----->" + "删除所有 " + ids);
                                return list == null ? Collections.<String>emptyList() : list;
                            }
                        })
                                .map(new Function<List<String>, Boolean>() {
                                    @Override
                                    public Boolean apply(List<String> list) throws Exception {

                                        for (String l : list) {
                                            CollectGoodsId goodsId = new CollectGoodsId();
                                            goodsId.setContentId(l);
                                            DaoUtils.save(goodsId);
                                        }
                                        // list is never null here, because the step before
                                        // replaces null with an empty list. The value is true only
                                        // when at least one id was saved, and the observer ignores
                                        // it.
                                        return list == null ? false : list.size() > 0;
                                    }
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        AppLogger.error(TAG, "onError: ", e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });


                    }

                    // As in the shop sync, network failures are dropped without a log.
                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

}
