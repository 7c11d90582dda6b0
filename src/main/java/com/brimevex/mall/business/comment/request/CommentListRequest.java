/*
 * Declares Retrofit endpoints for a goods item's reviews: a summary call returned as an RxJava
 * Observable, and one list endpoint offered both as a Call and as an Observable. Each method sends
 * its map as request headers and fills the {goods_id} path segment. The list calls add label,
 * offset and size as query parameters, while the summary call sends only the caller's query map.
 * All of them parse the reply into GoodsCommentListResponse.
 */
package com.brimevex.mall.business.comment.request;

import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CommentListRequest {
    /**
     * These strings are the literal path and query names sent to the server, so renaming one
     * changes the request itself, not just the Java code.
     */
    String GOODS_ID = "goods_id";
    String LABEL_ID = "label_id";
    String OFFSET = "offset";
    String SIZE = "size";

    String PATH_REVIEWS="/v1/goods/{goods_id}/reviews";
    String PATH_REVIEWS_LIST="/v1/goods/{goods_id}/reviews/list";

    /**
     * The reviews summary of a goods page (first reviews, labels, rating); params are the page's
     * mark parameters.
     */
    @GET(PATH_REVIEWS)
    Observable<GoodsCommentListResponse> getObservableGoodsComment(@HeaderMap Map<String, String> headers,
                                                                   @Path(GOODS_ID) String goodsId,
                                                                   @QueryMap Map<String, Object> params);

    /**
     * 评论列表
     *
     * @param goodsId 商品id
     * @param labelId     评论分类编号
     * @param offset      偏移量
     * @param size        每页条数
     */
    @GET(PATH_REVIEWS_LIST)
    Call<GoodsCommentListResponse> getCommentList(@HeaderMap Map<String, String> headers,
                                                  @Path(GOODS_ID) String goodsId,
                                                  @Query(LABEL_ID) int labelId,
                                                  @Query(OFFSET) String offset,
                                                  @Query(SIZE) int size);

    /**
     * The same list as getCommentList, as an observable.
     */
    @GET(PATH_REVIEWS_LIST)
    Observable<GoodsCommentListResponse> getGoodsCommentList(@HeaderMap Map<String, String> headers,
                                                             @Path(GOODS_ID) String goodsId,
                                                             @Query(LABEL_ID) int labelId,
                                                             @Query(OFFSET) String offset,
                                                             @Query(SIZE) int size);
}
