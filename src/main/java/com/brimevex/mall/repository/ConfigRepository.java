package com.brimevex.mall.repository;

import android.support.v4.util.ArrayMap;

import com.brimevex.mall.api.ApiService;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

/**
 * Remote configuration of the app, read through the config endpoints.
 */
public class ConfigRepository {

    private static class Holder {
        private static final ConfigRepository INSTANCE = new ConfigRepository();
    }

    public static ConfigRepository getInstance() {
        return Holder.INSTANCE;
    }

    private ConfigRepository() {
    }

    /**
     * The feature flags for this install: feature name to value (1 on). The sub-channel goes as
     * the request's features value.
     */
    public Observable<Response<ArrayMap<String, Integer>>> getFeatures(String subChannel) {
        return RetrofitServiceFactory.createService(ApiService.class).fetchFeatureConfig(subChannel);
    }
}
