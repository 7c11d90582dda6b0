/*
 * Declares the Retrofit calls for a channel: one pages through a channel's goods list with sort,
 * filter and context parameters, the other pages through its bricks. Each method only builds a
 * Call, which the caller must execute or enqueue, and the {chan_id} path segment is filled from
 * the channel id argument.
 */
package com.brimevex.mall.business.channel.request;

import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChannelRequest {

    /**
     * The path is held in a constant because annotation values must be compile-time constants.
     */
    String CHANNELS_LIST_V2 = "/v2/channels/group/{chan_id}";

    /**
     * 拿商品列表数据
     *
     * @param chanId 频道id
     * @param sort   价格： 降序`_price`，升序`price`； 销量： 降序`_sales`； 新度： 降序`_fresh`；
     *               奖励： `rewardCoin`；默认标识`default`
     * @param ctx    the previous page's ctx; expand_filters the chosen filters (e.g. a price range)
     */
    @GET(CHANNELS_LIST_V2)
    Call<ChannelGoodsListResponse> getChannelLists(@HeaderMap Map<String, String> headers,
                                                   @Path("chan_id") String chanId,
                                                   @Query("size") String size,
                                                   @Query("offset") String offset,
                                                   @Query("opt") String opt,
                                                   @Query("sort") String sort,
                                                   @Query("filter") String filter,
                                                   @Query("ctx") String ctx,
                                                   @Query("expand_filters") String expandFilters);

    /**
     * Uses the same {chan_id} path template as the goods list, with only size and offset for
     * paging.
     */
    String CHANNELS_BRICKS_V2 = "/v2/channels/bricks/{chan_id}";

    // 频道砖块列表[GET], v2
    @GET(CHANNELS_BRICKS_V2)
    Call<BrickResponse> getChannelsBricksV2(@Path("chan_id") String chan_id, @Query("size") String size, @Query("offset") String offset);

}
