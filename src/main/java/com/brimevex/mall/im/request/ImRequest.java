/*
 * Declares the Retrofit endpoints used by in-app chat: greetings and auto-replies, bubbles,
 * message sync and history, the dialog list, orders, goods and suggestions for cards, evaluations,
 * footprints and unread notices. Retrofit generates the implementation. Paths without a leading
 * slash resolve against the base URL's own path, while those with one replace that path from the
 * host. Some calls return a Call that the caller must execute or enqueue, and others return an
 * RxJava Observable that sends nothing until subscribed. Calls taking a @HeaderMap depend on the
 * caller to put every needed header in that map.
 */
package com.brimevex.mall.im.request;

import com.brinotia.im.bean.CloseSessionTipEntity;
import com.brinotia.im.bean.OfficialAutoReplyConfig;
import com.solrato.base.net.BaseResponse2;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.im.evaluate.EvaluateSubmit;
import com.brimevex.mall.im.model.EvaluateVerify;
import com.brimevex.mall.im.model.GoodsBriefEntity;
import com.brimevex.mall.im.model.ReportHistoryParam;
import com.brimevex.mall.im.model.SuggestionEntity;
import com.brimevex.mall.im.response.AutoReplyResponse;
import com.brimevex.mall.im.response.BobblesResponse;
import com.brimevex.mall.im.response.ConversationListResponse;
import com.brimevex.mall.im.response.ImAdverRespose;
import com.brimevex.mall.im.response.ImStatusResponse;
import com.brimevex.mall.im.response.MessageListResponse;
import com.brimevex.mall.im.response.NoticeUnreadResponse;
import com.brimevex.mall.im.response.OrderListResponse;
import com.brimevex.mall.im.response.SaveMessageResponse;

import com.obvelia.base.net.Response;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ImRequest {
    String PATH_IM_ADVER = "/v1/billboard/im_center";
    String PATH_IM_STATUS = "v1/im/im_status/{im_id}";
    String PATH_BUBBLES = "/v1/im/cs/bubbles";
    String PATH_AUTO_REPLY = "v1/im/auto_reply/{im_id}";
    /**
     * A full URL, which Retrofit would use as it stands in place of the base URL.
     */
    String PATH_KEFU = "http://kefu.easemob.com/v1/Tenants/YOUR_TENANT_ID/robots/visitor/greetings/app";
    String PATH_ORDER_LIST = "/v2/order/im/order_list";
    String PATH_MESSAGES_SYNC = "/v1/im/messages/sync";
    String PATH_MESSAGES_HISTORY = "/v1/im/messages/msg_history";
    String PATH_DIALOG_LIST = "/v1/im/dialog/list";
    String PATH_SAVE_MSG = "v1/im/messages/save_msg";
    String PATH_NOTICES_UNREAD_COUNT = "/v1/im/notices/unread_count";
    /**
     * The same path serves the DELETE call below; the shop id goes in the query string.
     */
    String PATH_DELETE_IM_DIALOG = "/v1/im/dialog";

    /**
     * Takes no arguments and no header map, so any headers come from the client's own setup.
     */
    @GET(PATH_IM_ADVER)
    Observable<ImAdverRespose> getImAdverData();

    /**
     * The im_id value is URL-encoded into the path by Retrofit.
     */
    @GET(PATH_IM_STATUS)
    Call<ImStatusResponse> getImStatus(@Path("im_id") String imId);

    @GET(PATH_BUBBLES)
    Call<BobblesResponse> getBobbles(@Query("mall_im") String mallIm);

    /**
     * Shares its path with the overload below, but sends no type and no extra headers.
     */
    @GET(PATH_AUTO_REPLY)
    Call<AutoReplyResponse> getAutoReply(@Path("im_id") String imId);

    /**
     * The shop's greeting and guide of the given type.
     */
    @GET(PATH_AUTO_REPLY)
    Call<AutoReplyResponse> getAutoReply(@HeaderMap Map<String, String> headers, @Path("im_id") String imId,
                                         @Query("type") int type);

    /**
     * A page of the user's orders with a shop: status (0 for all), the shop's IM id, offset,
     * page and size.
     */
    @GET(PATH_ORDER_LIST)
    Call<OrderListResponse> getOrderList(@HeaderMap Map<String, String> headers,
                                         @Query("order_status") String orderStatus,
                                         @Query("mall_im_id") String mallImId,
                                         @Query("offset") String offset,
                                         @Query("page") int page,
                                         @Query("size") int size);

    /**
     * The same list as an observable.
     */
    @GET(PATH_ORDER_LIST)
    Observable<Response<OrderListResponse.Data>> getOrderListRx(@HeaderMap Map<String, String> headers,
                                                                @Query("order_status") int orderStatus,
                                                                @Query("mall_im_id") String mallImId,
                                                                @Query("offset") String offset,
                                                                @Query("page") int page,
                                                                @Query("size") int size);

    /**
     * The orders with a shop that can ask for after-sales service.
     */
    @GET(PATH_ORDER_LIST_AFTER_SALE)
    Call<OrderListResponse> getOrderListV2(@HeaderMap Map<String, String> headers,
                                           @Query("order_status") String orderStatus,
                                           @Query("mall_im_id") String mallImId,
                                           @Query("offset") String offset,
                                           @Query("page") int page,
                                           @Query("size") int size);

    /**
     * A null msg_id is left out of the query rather than sent empty.
     */
    @GET(PATH_MESSAGES_SYNC)
    Observable<MessageListResponse> getMessagesSync(@Query("pid") String pid,
                                                    @Query("msg_id") String msgId);

    /**
     * Offset and timestamp are sent as strings exactly as given, with size as an int.
     */
    @GET(PATH_MESSAGES_HISTORY)
    Observable<MessageListResponse> getMessagesHistory(@Query("pid") String pid,
                                                       @Query("offset") String offset,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("size") int size);

    /**
     * Offset is a string and size and msg_count are ints, all sent as query parameters.
     */
    @GET(PATH_DIALOG_LIST)
    Observable<ConversationListResponse> getImDialogList(@Query("offset") String offset,
                                                         @Query("size") int size,
                                                         @Query("msg_count") int msgCount);
    @HTTP(method = "DELETE", path = PATH_DELETE_IM_DIALOG, hasBody = false)
    Call<BaseResponse2> deleteImDialog(@Query("mall_im_id") String mall_im_id);

    /**
     * Retrofit makes this fixed Content-Type override the media type of the RequestBody passed in.
     * The Authorization value is sent exactly as the caller gives it, and the path has no leading
     * slash, so it is relative to the base URL.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST(PATH_SAVE_MSG)
    Call<SaveMessageResponse> saveMessage(@Header("Authorization") String auth, @Body RequestBody requestBody);

    /**
     * No headers or parameters, like getImAdverData.
     */
    @GET(PATH_NOTICES_UNREAD_COUNT)
    Observable<NoticeUnreadResponse> getNoticesUnreadCount();

    /**
     * Declared after the methods that use it, which is allowed because it is a compile-time
     * constant of the interface.
     */
    String PATH_ORDER_LIST_AFTER_SALE = "/v2/order/im/after_sale_order_list";
    String PATH_BROWSE_FOOTPRINTS = "/v1/im/browse_footprints";
    String PATH_EVALUATE = "/v1/im/evaluate";
    String PATH_EVALUATE_VERIFY = "/v1/im/evaluate/verify";
    String PATH_STOP_SESSION_TIP = "/v1/im/session/stop_tip";
    String PATH_SUGGESTION = "/v1/suggestions/{suggestion_id}";
    String PATH_GOODS_BRIEF = "/v1/goods/{goods_id}/brief";
    String PATH_ORDER_DETAIL = "/v1/order/{order_id}";
    String PATH_OFFICIAL_AUTO_REPLY = "/v1/im/official/auto_reply";

    /**
     * The goods the user browsed in a shop, for its customer service.
     */
    @POST(PATH_BROWSE_FOOTPRINTS)
    Observable<Response> reportHistory(@HeaderMap Map<String, String> headers, @Body ReportHistoryParam param);

    /**
     * Returns an untyped Response, so the caller can read only its status, not a typed data field.
     */
    @POST(PATH_EVALUATE)
    Observable<Response> evaluateSubmit(@HeaderMap Map<String, String> headers, @Body EvaluateSubmit submit);

    /**
     * Unlike the submit call, the reply here is parsed into EvaluateVerify.ResData.
     */
    @POST(PATH_EVALUATE_VERIFY)
    Observable<Response<EvaluateVerify.ResData>> evaluateVerify(@HeaderMap Map<String, String> headers, @Body EvaluateVerify.Param param);

    /**
     * The tip shown when the user ends a session.
     */
    @GET(PATH_STOP_SESSION_TIP)
    Observable<Response<CloseSessionTipEntity>> getStopSessionTip(@HeaderMap Map<String, String> headers);

    /**
     * The suggestion id is URL-encoded into the path.
     */
    @GET(PATH_SUGGESTION)
    Observable<Response<SuggestionEntity>> getSuggestionDetail(@HeaderMap Map<String, String> headers, @Path("suggestion_id") String suggestionId);

    @GET(PATH_GOODS_BRIEF)
    Observable<Response<GoodsBriefEntity>> getGoodsBrief(@HeaderMap Map<String, String> headers, @Path("goods_id") String goodsId);

    @GET(PATH_ORDER_DETAIL)
    Observable<Response<OrderDetailResponse.DataBean>> getOrderInfoData(@HeaderMap Map<String, String> headers, @Path("order_id") String orderId);

    /**
     * The official customer service's greetings (online and offline).
     */
    @GET(PATH_OFFICIAL_AUTO_REPLY)
    Observable<Response<OfficialAutoReplyConfig>> getOfficialAutoReplyConfig(@HeaderMap Map<String, String> headers);
}
