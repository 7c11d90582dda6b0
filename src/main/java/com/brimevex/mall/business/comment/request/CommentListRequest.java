package com.brimevex.mall.business.comment.request;

import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for a goods item's reviews. The constants are the shared path placeholder and
 * query keys used by both endpoints.
 */
public interface CommentListRequest {
    String GOODS_ID = "goods_id";
    String LABEL_ID = "label_id";
    String OFFSET = "offset";
    String SIZE = "size";

    String PATH_REVIEWS="/v1/goods/{goods_id}/reviews";
    String PATH_REVIEWS_LIST="/v1/goods/{goods_id}/reviews/list";

    /**
     *拉取商品评论
     * @param goodsId 商品id
     * @param labelId 评论分类编号
     * @param size   每页条数
     */
    @GET(PATH_REVIEWS)
    Call<GoodsCommentListResponse> getGoodsComment(@Path(GOODS_ID) String goodsId,
                                                   @Query(LABEL_ID) int labelId,
                                                   @Query(SIZE) int size);

    /**
     * 评论列表
     *
     * @param goodsId 商品id
     * @param labelId     评论分类编号
     * @param offset      偏移量
     * @param size        每页条数
     */
    @GET(PATH_REVIEWS_LIST)
    Call<GoodsCommentListResponse> getCommentList(@Path(GOODS_ID) String goodsId,
                                                  @Query(LABEL_ID) int labelId,
                                                  @Query(OFFSET) String offset,
                                                  @Query(SIZE) int size);
}
