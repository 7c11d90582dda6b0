/*
 * Retrofit endpoints for home-page subject-group content. Each method returns a Call that the
 * caller executes or enqueues, sending the given headers, filling the path segment and passing
 * size and offset as paging query values.
 */
package com.brimevex.mall.business.topic;

import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.entity.Topic.ListEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TopRequest {
    String PATH_ADS = "/v1/home/ads";
    String PATH_LIST = "/v1/home/list";
    String PATH_BANNER = "/v1/home/banner";
    String PATH_SHORTCUT = "/v1/home/shortcut";
    String PATH_BRICKS = "/v1/home/bricks";
    String PATH_BRICKS_V2 = "/v2/home/bricks";

    /**
     * The relative path has no leading slash, so Retrofit resolves it against the base URL, and
     * the path argument fills {path}.
     */
    @GET("v2/subject_group/bricks/{path}")
    Call<BrickResponse> getHomeBricksV2(@HeaderMap Map<String, String> headers, @Path("path")String path, @Query("size") String size,
                                      @Query("offset") String offset);

    /**
     * Follows the bricks call but uses the v1 list endpoint, adds a ctx query value and parses the
     * body into a ListEntity.
     */
    @GET("v1/subject_group/list/{path}")
    Call<ListEntity> getHomeList(@HeaderMap Map<String, String> headers, @Path("path") String path , @Query("size") String size,
                                 @Query("offset") String offset, @Query("ctx") String ctx);
}
