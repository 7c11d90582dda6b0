/*
 * Retrofit interface for app configuration: bottom navigation, skin, mission list, upgrade check,
 * billboard activation, and a raw file download that DownloadHelper saves to disk. Most calls take
 * a header map; skin has a header-free form.
 */
package com.brimevex.mall.model.net;

import com.brimevex.mall.business.main.helper.TabNavHelper;
import com.brimevex.mall.model.bean.Link;
import com.brimevex.mall.model.bean.MissionBean;
import com.brimevex.mall.model.bean.SkinBean;
import com.brimevex.mall.model.bean.UpgradeBean;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ConfigService {

    /**
     * 底部导航
     */
    @GET("/v2/home/bottom_navs")
    Observable<Response<TabNavHelper.Navs>> bottomNavs(@HeaderMap Map<String, String> header);

    /**
     * 皮肤配置
     */
    @GET("/v1/config/skin")
    Observable<Response<SkinBean>> skin(@HeaderMap Map<String, String> header);

    /** The skin without page headers. */
    @GET("/v1/config/skin")
    Observable<Response<SkinBean>> skin();

    /**
     * 任务列表
     */
    @GET("/v1/missions/users")
    Observable<Response<MissionBean>> missions(@HeaderMap Map<String, String> header, @QueryMap Map<String, Object> map);

    /**
     * The map is serialized as the POST body by the Retrofit converter.
     */
    @POST("/v1/upgrade/android")
    Observable<Response<UpgradeBean>> upgrade(@HeaderMap Map<String, String> header, @Body Map<String, Object> map);

    @GET
    @Headers("ignore_check_page_id: 1")
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    /**
     * Posts the map as body and returns the Link to open.
     */
    @POST("/v1/billboard/activate")
    Observable<Response<Link>> activate(@HeaderMap Map<String, String> header, @Body Map<String, Object> map);

}
