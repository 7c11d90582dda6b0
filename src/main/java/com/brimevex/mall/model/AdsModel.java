package com.brimevex.mall.model;

import com.brimevex.mall.http.RetrofitServiceFactory;
import com.obvelia.base.net.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Ads of a billboard slot, from the same slot-resources endpoint the search banner uses: the
 * slot's key goes as "key", its optional data as JSON text in "data".
 */
public class AdsModel {

    interface AdsApi {
        @GET("/v1/ads_platform/resources")
        Observable<Response<AdsData>> getResources(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);
    }

    /** Which slot to load: its key as the caller gives it, and optional slot data. */
    public static class AdsParam {
        public final String key;
        public String data;

        public AdsParam(String key) {
            this.key = key;
        }

        Map<String, Object> toQuery() {
            Map<String, Object> query = new HashMap<>();
            query.put("key", key);
            if (data != null) {
                query.put("data", data);
            }
            return query;
        }
    }

    static class AdsData {
        List<AdsBean> resources_info;
    }

    public static class AdsBean {
        public String image;
        /** Width / height of the image as text, e.g. "3.2". */
        public String image_ratio;
        public String target_url;
        public String tdata;
        /** Report position, numbered by the showing module; not sent by the server. */
        public transient String posId;
    }

    private static class Holder {
        private static final AdsModel INSTANCE = new AdsModel();
    }

    public static AdsModel getInstance() {
        return Holder.INSTANCE;
    }

    private AdsModel() {
    }

    /**
     * The slot's ads, delivered on the main thread; an unsuccessful answer gives an empty list.
     * Headers may come as any map; keys and values are sent as text.
     */
    public Observable<List<AdsBean>> getAds(AdsParam param, Map<?, ?> headers) {
        Map<String, String> requestHeaders = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<?, ?> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    requestHeaders.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return RetrofitServiceFactory.createService(AdsApi.class)
                .getResources(requestHeaders, param.toQuery())
                .map(new Function<Response<AdsData>, List<AdsBean>>() {
                    @Override
                    public List<AdsBean> apply(Response<AdsData> response) {
                        if (response == null || !response.success() || response.getData() == null
                                || response.getData().resources_info == null) {
                            return new ArrayList<>();
                        }
                        return response.getData().resources_info;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
