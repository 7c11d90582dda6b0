/*
 * Fetches one recommendation result for a product from a REST endpoint and delivers it on the
 * Android main thread. One lazily created instance holds a Retrofit-backed FavApi. loadFavorites
 * turns the caller's FavParam into request headers and query values, runs the call on the IO
 * scheduler, and maps the outcome onto the three FavCallback methods. The caller's data object
 * passes through untouched and comes back with the result, so the callback can tell which card
 * made the request.
 */
package com.brimevex.mall.icard;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solrato.base.response.BaseResponse;
import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public class GuessYourFavModel {

    /**
     * Built once in the private constructor, and every request made through the shared instance
     * uses it.
     */
    private FavApi api;

    private GuessYourFavModel() {
        api = RetrofitServiceFactory.createService(FavApi.class);
    }

    public static GuessYourFavModel getInstance() {
        // The holder class is loaded only on the first call here, so the instance and its service
        // are created lazily, and class initialization makes that creation happen once.
        return InstanceHolder.INSTANCE;
    }

    @SuppressLint("CheckResult")
    public void loadFavorites(FavParam param, FavCallback callback) {
        // Any missing required input ends the call silently: no request is sent and no callback
        // method runs. An empty referer or clue is still allowed.
        if (param == null || TextUtils.isEmpty(param.goodsId) || param.data == null || callback == null) {
            return;
        }
        Map<String, String> headers = PageReportHelper.toHeaders(param.pageInfo);
        api.fetchFavorites(headers, param.goodsId, param.referer, param.clue)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        callback.onSubscribe(d);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<FavData>>() {
                    @Override
                    public void accept(Response<FavData> response) {
                        // Only a non-null response with code 0 counts as success. Code 1, for
                        // example, goes to onFailure just like a network error.
                        if (response != null && response.getCode() == 0) {
                            callback.onSuccess(response.getData(), param.data);
                        } else {
                            callback.onFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onFailure();
                    }
                });
    }

    @Keep
    public static class FavData {
        public String res_id;
        public String pos_id;
        public int type;
        public Custom customs;
    }

    public interface FavCallback {
        void onSubscribe(Disposable d);

        /**
         * card is the FavParam.data object passed into loadFavorites, handed back unchanged.
         */
        void onSuccess(FavData data, Object card);

        void onFailure();
    }

    public static class FavParam {
        public PageReporter pageInfo;
        public Object data;
        public String goodsId;
        public String referer;
        public String clue;

        @Override
        @NonNull
        public String toString() {
            return "goodsId=" + goodsId + " data=" + data;
        }
    }

    @Keep
    public static class GuessYourFavResponse extends BaseResponse {
        public FavData data;
    }

    public interface FavApi {
        @GET("v2/channels/wind")
        Observable<Response<FavData>> fetchFavorites(
                @HeaderMap Map<String, String> headers,
                @Query("goods_id") String goodsId,
                @Query("referer") String referer,
                @Query("clue") String clue);
    }

    private static class InstanceHolder {
        static GuessYourFavModel INSTANCE = new GuessYourFavModel();
    }
}
